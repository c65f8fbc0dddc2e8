/*
 * Static helpers that make independent copies of AWT and boxed values, compare or measure values
 * where either side may be null, add array elements to a set, and open a URL in the system web
 * browser. Every copy method returns null for null input and otherwise builds a new object from
 * the source's fields. Only openBrowser can fail; it wraps each failure in an exception and
 * rethrows it unchecked through sneakyThrow, so callers need no throws clause.
 */
package de.renlezo.generalclasses.core;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Set;

/**
 *  The class should exclude every interactive GUI.  This is the place for usable helper-methods.
 */
public final class GeneralUtils {
	

    /**
     * Copies red, green, blue and alpha into a new Color object, so a translucent source stays
     * translucent.
     */
    public static Color copyColor(Color color) {
   
        Color result = null;
        
        if (color != null)
            result = new Color(color.getRed(), 
                               color.getGreen(), 
                               color.getBlue(), 
                               color.getAlpha());
        return result;
    }
 
    public static Integer copyInteger(Integer integer) {
   
        Integer result = null;
        
        if (integer != null)
            result = new Integer(integer.intValue());
        return result;
    }
    
    public static String copyString(String string) {
   
        String result = null;
        
        if (string != null)
            result = new String("" + string);
        return result;
    }
 
    public static Boolean copyBoolean(Boolean b) {
   
        Boolean result = null;
        
        if (b != null)
            result = new Boolean(b.booleanValue());
        return result;
    }
    
    /**
     * Null sorts before any non-null value and two nulls are equal; otherwise Boolean.compareTo
     * puts false before true, e.g. (null, false) gives -1 and (true, false) gives 1.
     */
    public static int compareBooleans(Boolean b1, Boolean b2) {
        int result = 0;
        if (b1 == null || b2 == null) {
            if (b1 == null && b2 == null)
                result = 0;
            else if (b1 == null)
                result = -1;
            else // b2 == null
                result = 1;
        } else 
            result = b1.compareTo(b2);
        return result;
    }
    
    public static Insets copyInsets(Insets insets) {
        Insets result = null;
        
        // The Insets constructor takes top, left, bottom, right, the same order the fields are
        // read in here.
        if (insets != null)
            result = new Insets(insets.top,
                                insets.left,
                                insets.bottom,
                                insets.right);
        return result;
    }
    
    public static Font copyFont(Font font) {
        Font result = null;
        
        // Only the name, style and integer point size are carried over, so a fractional size or a
        // transform on the source font is not part of the copy.
        if (font != null)
            result = new Font(font.getName(),
                                font.getStyle(),
                                font.getSize());
        return result;
    }
   

    /**
     * @param set non null
     * @param elements non null, doesnt have to have at least one element
     */
    public static void addAllToSet(Set set, Object[] elements) {
        // Adds in array order through set.add, so repeats are kept or merged by the set's own
        // rules; an empty array leaves the set unchanged.
        Object[] localArray = elements;
        int len = elements.length;
        for (int i = 0; i < len; i++) {
            Object element = localArray[i];
            set.add(element);
        }
    }
    
    /**
     * @param url non null
     */ 
    
    public static void openBrowser(String url) { 
        try {
            // The operating system name picks the launch method: a name containing WINDOWS, then
            // one containing MAC OS (both compared in upper case), otherwise the Linux/UNIX
            // browser search.
            String osName = System.getProperty("os.name" );
        
            if (osName.toUpperCase().contains("WINDOWS")) {
                    try {
                            Runtime rt = Runtime.getRuntime();
                            // rundll32 with url.dll's FileProtocolHandler hands the URL to the
                            // Windows default handler for its protocol.
                            rt.exec(new String[] {"rundll32", "url.dll,FileProtocolHandler", url});
                    } catch (IOException e) {
                            throw new Exception("Could not open windows web-browser", e);
                    }
            } else if (osName.toUpperCase().contains("MAC OS")) {
                    // The Apple FileManager class is reached by reflection, so this class loads on
                    // systems that lack it; openURL is static, hence the null target in invoke.
                    Class fileMgr = Class.forName("com.apple.eio.FileManager");
                    Method openURL = fileMgr.getDeclaredMethod("openURL",new Class[] {String.class});
                    
                    openURL.invoke(null,new Object[] {url});
            } else { 
                String[] browsers = {
                    "firefox", "opera", "konqueror", "epiphany", "mozilla", "netscape" };
                String browser = null;
                // Browsers are tried in list order; the first whose which lookup exits with 0 is
                // used, and an exception while running which for one name moves on to the next.
                for (int count = 0; count < browsers.length && browser == null; count++)
                    try
                    {
                        if (Runtime.getRuntime().exec(
                            new String[] {"which", browsers[count]}).waitFor() == 0)
                            browser = browsers[count];
                    }
                    catch (Exception e)
                    { 
                    }
                if (browser == null) {
                    
                    throw new Exception("Could not find Linux/UNIX web browser");
                } else
                    try {
                        Runtime.getRuntime().exec(new String[] {browser, url});
                    } catch (IOException e) {
                            throw new Exception("Could not open Linux/UNIX web-browser", e);
                    }
            }
        
        } catch (Throwable e) {
            // Any failure, including reflection exceptions from the Mac branch, leaves as an
            // unchecked rethrow of the same throwable.
            throw sneakyThrow(e);
        }
           
    }
  
    
    /**
     * Euclidean distance of the RGB components, each scaled to 0..1, divided by 3; alpha is
     * ignored. Black against white gives sqrt(3)/3, about 0.577, the largest result for two
     * non-null colors, while one null color gives 1.0 and two nulls give 0.0.
     */
    public static double colorDistance(Color col1, Color col2) {
        double result = 0.0F;
        if (col1 == null || col2 == null) {
            if (col1 == null && col2 == null)
                result = 0.0;
            else 
                result = 1.0;
        } else {
            double rdiff = (double)(col1.getRed() - col2.getRed());
            double gdiff = (double)(col1.getGreen() - col2.getGreen());
            double bdiff = (double)(col1.getBlue() - col2.getBlue());
            rdiff = rdiff / 255.0D;
            gdiff = gdiff / 255.0D;
            bdiff = bdiff / 255.0D;
            
            result =
                Math.sqrt(rdiff * rdiff + gdiff * gdiff + bdiff * bdiff) / 3.0D;
            
        }
        return result;
    }
    
    public static long longOrDefault(Long value, long defaultValue) {
        long result = 0;
        // A null value stands for absent, so defaultValue is returned in its place.
        if (value == null) 
            result = defaultValue;
        else
            result = value.longValue();
        
        return result;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e) and satisfy
        // the compiler's flow checks.
        throw (T) thrown;
    }

}

/*
 * Reads a whole text resource from a URL into a list of lines, decoded with the platform default
 * charset and without line terminators. Opening and reading failures are wrapped with the URL and,
 * for opening, the step that failed, then rethrown unchecked. The reader and stream are closed on
 * both the normal and the error path, with close failures ignored.
 */
package de.renlezo.generalclasses.core;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class UrlReader {
    /**
     * Private, so no instances can be created outside this class.
     */
    private UrlReader() {
        super();
    }
    
    /**
     * @param fileUrl non null
     */
    public static List readLines(URL fileUrl) {

        try {
            
            // Records the stage reached so an opening error names it, e.g. step=open url stream
            // when the connection cannot be made.
            String step = "";
            BufferedInputStream inStream = null;
            InputStreamReader reader = null;
            BufferedReader bufReader = null;
            try {
                step = "open url stream";
                inStream = 
                    new BufferedInputStream(fileUrl.openStream());
                
                step = "get InputStreamReader";
                reader = new InputStreamReader(inStream); 
                
                step = "get BufferedReader";
                bufReader = new BufferedReader(reader);
                        
            } catch (Exception e) {
                throw new Exception("Error while opening file! (url = '" + fileUrl.toString() + "') (step=" + step + ")", e);
            }
   
             
            List lines = new ArrayList();
            boolean loop = true;
            try {
                // Reads until readLine returns null at end of stream; an empty resource yields an
                // empty list, and the buffered reader is closed before leaving the loop.
                while(loop) {
                  String line = bufReader.readLine();
                        
                  if (line != null) {
                          lines.add(line);
                  } else {
                          bufReader.close();
                          break;
                  }
                }
                // Close errors are swallowed so a list that was read completely is still returned.
                try {
                        reader.close();
                } catch (Exception e) {
                }
                try {
                        inStream.close();
                } catch (Exception e) {
                }
                
                return lines;
            } catch (Exception ex) {
                try {
                        
                        reader.close();
                } catch (Exception e) {
                }
                try {
                        inStream.close();
                } catch (Exception e) {
                }
                throw new Exception("Error while reading file from url '" + fileUrl + "'", ex);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
        
    
        
        
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

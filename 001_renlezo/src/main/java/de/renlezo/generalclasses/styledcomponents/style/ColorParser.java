package de.renlezo.generalclasses.styledcomponents.style;

/**
 ***********************************************************************************************************************
 * Parser for color values that works either on color table or string values in form of #RRGGBB or #RRGGBBAA.
 ***********************************************************************************************************************
 */
public final class ColorParser
{  public final static java.awt.Color parseColor(String input, ColorTable colorTable)
   { try
     { // Case: Color table given and it contains the color to look up that is stored in string 'input'.
       // A color table entry wins over the hex form, so a name shaped like "#RRGGBB" is still
       // looked up first. With a null table, only the hex form is accepted.
       if (colorTable != null)
       { if (colorTable.containsColor(input))
         { return colorTable.getColor(input);
         }
       }
      
       // Case: 'input' is assumed to be of the form #RRGGBB or #RRGGBBAA
       int red=0;
       int green=0;
       int blue=0;
       // Alpha starts at 255, which java.awt.Color treats as fully opaque, so the six-digit form
       // always gives an opaque color.
       int alpha=255;
      
       // An empty string fails at charAt with an index exception, which the catch rethrows
       // unchanged.
       if (input.charAt(0) != '#')
       { throw new Exception("The color must be either the name of a color ressource or a color string that starts with '#' (given string to parse = '"+input+"')!");
       }
       
       // The length includes the '#'. For "#RRGGBB", substring(1, 3) takes the two red digits at
       // positions 1 and 2, (3, 5) takes green and (5, 7) takes blue.
       if (input.length() == 7)  // Case:  #RRGGBB
       { red = de.renlezo.generalclasses.core.BinaryCodec.hexToInt(input.substring(1, 3));
         green = de.renlezo.generalclasses.core.BinaryCodec.hexToInt(input.substring(3, 5));
         blue = de.renlezo.generalclasses.core.BinaryCodec.hexToInt(input.substring(5, 7));
       }
       else if (input.length() == 9)  // Case:   #RRGGBBAA
       { red = de.renlezo.generalclasses.core.BinaryCodec.hexToInt(input.substring(1, 3));
         green = de.renlezo.generalclasses.core.BinaryCodec.hexToInt(input.substring(3, 5));
         blue = de.renlezo.generalclasses.core.BinaryCodec.hexToInt(input.substring(5, 7));
         alpha = de.renlezo.generalclasses.core.BinaryCodec.hexToInt(input.substring(7, 9));
       }
       else  // Case: Invalid length
       { throw new Exception("Cannot parse color '"+input+"'.  The color-string must be either 6 or 8 characters long.");
       }
      
       // The int constructor of Color throws IllegalArgumentException for any component outside 0
       // to 255.
       java.awt.Color result = new java.awt.Color(red, green, blue, alpha);
      
       return result;
       
       // ColorParser.parseColor
     }
     catch (Throwable e)
     { throw rethrow(e);
       // ColorParser.parseColor
     }
   }
   
   /** Throws the given throwable unchanged, also if it is a checked exception.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
   { throw (T) thrown;
   }
   
}

/*
 * Maps alignment values: the parse methods turn case-insensitive words from style text into
 * HorizontalAlignment or VerticalAlignment constants, and the normalize methods hand back the
 * matching enum constant for a given value. Unrecognized words end in an exception that leaves
 * through rethrow unchecked, so callers need no throws clause.
 */
package de.renlezo.generalclasses.styledcomponents.style;

public final class AlignmentParser
{  public final static HorizontalAlignment normalizeHorizontal(HorizontalAlignment value)
   { if (value == null)
     { // AlignmentParser.normalizeHorizontal
       return null;
     }
     // Scans every constant and compares by identity, so a non-null argument is returned as the
     // constant it equals; null was already answered above.
     for (HorizontalAlignment e : HorizontalAlignment.values()) 
     { if (value == e)
       { // AlignmentParser.normalizeHorizontal
         return e;
       }
     }
     
     // AlignmentParser.normalizeHorizontal
     return null;
   }
   
   public final static VerticalAlignment normalizeVertical(VerticalAlignment value)
   { if (value == null)
     { // AlignmentParser.normalizeVertical
       return null;
     }
     for (VerticalAlignment e : VerticalAlignment.values()) 
     { if (value == e)
       { // AlignmentParser.normalizeVertical
         return e;
       }
     }
     
     // AlignmentParser.normalizeVertical
     return null;
   }
   
   /**
    * Matches 'top', 'center' or 'bottom' ignoring case, so 'Center' gives CENTER; other text
    * throws an Exception naming the input, and a null input fails at equalsIgnoreCase with a
    * NullPointerException.
    */
   public final static VerticalAlignment parseVertical(String input)
   { try
     { if (input.equalsIgnoreCase("top"))
       { return VerticalAlignment.TOP;
       }
       else if (input.equalsIgnoreCase("center"))
       { return VerticalAlignment.CENTER;
       }
       else if (input.equalsIgnoreCase("bottom"))
       { return VerticalAlignment.BOTTOM;
       }
       else
       { throw new Exception("Cannot parse vertical alignment '"+input+"'");
       }
     }
     catch (Throwable e)
     { throw rethrow(e);
     }
     
     // AlignmentParser.parseVertical
   }

   /**
    * Same scheme as parseVertical, with the words 'left', 'center' and 'right'.
    */
   public final static HorizontalAlignment parseHorizontal(String input)
   { try
     { if (input.equalsIgnoreCase("left"))
       { return HorizontalAlignment.LEFT;
       }
       else if (input.equalsIgnoreCase("center"))
       { return HorizontalAlignment.CENTER;
       }
       else if (input.equalsIgnoreCase("right"))
       { return HorizontalAlignment.RIGHT;
       }
       else
       { throw new Exception("Cannot parse horizontal alignment '"+input+"'");
       }
     }
     catch (Throwable e)
     { throw rethrow(e);
     }
     
     // AlignmentParser.parseHorizontal
   }

   /** Throws the given throwable unchanged, also if it is a checked exception.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
   { throw (T) thrown;
   }
   
}

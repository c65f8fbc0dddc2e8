/*
 * Holds the padding of a styled component as java.awt.Insets, read from the four side attributes
 * of an XML element by parse. A null element yields a style flagged undefined, which merge then
 * ignores, while any defined style replaces the receiver's insets as a whole. Insets pass through
 * GeneralUtils.copyInsets on merge, on getInsets and on copy.
 */
package de.renlezo.generalclasses.styledcomponents.style;

import org.w3c.dom.Element;

/**********************************************************************************************************************
 * This class holds and parses the padding that a styled component draws between its border rectangle and its content
 * rectangle.
 * 
 *********************************************************************************************************************/
public final class PaddingStyle
{  private static final String [] attributeNames = new String[]{"top", "left", "right", "bottom"};
   
   private java.awt.Insets insets = null;
   /**
    * Set by parse for a null element, carried over by copy, and cleared when a defined style is
    * merged in.
    */
   private boolean undefined = false;
   
   public final void merge(PaddingStyle other)
   { if (other == null)
     { // PaddingStyle.merge
       return;
     }
     if (other.undefined)
     { // PaddingStyle.merge
       return;
     }
     // All four sides are taken from other, not side by side: a receiver with top 5 merged with a
     // style parsed from left="2" ends with top 0 and left 2.
     this.undefined = false;
     this.insets = de.renlezo.generalclasses.core.GeneralUtils.copyInsets(other.insets);
       
     // PaddingStyle.merge
   }
   
   public final java.awt.Insets getInsets()
   { return de.renlezo.generalclasses.core.GeneralUtils.copyInsets(this.insets);
   }
   
   /*  ----------------------------------------------------------------------------------------------------------------
    *  Constructor
    *  ---------------------------------------------------------------------------------------------------------------- */
   public PaddingStyle()
   { this.insets = null;
   }
   
   /*  ----------------------------------------------------------------------------------------------------------------
    *  parse
    *  ---------------------------------------------------------------------------------------------------------------- */
   /** This method parses the padding of a component within the style sheet.
    * 
    */
   public static PaddingStyle parse(Element element, StyleContext context, String preconfiguredComponentName, ComponentState componentState, ComponentType componentType)
   { PaddingStyle result = new PaddingStyle();
     if (element == null)
     { result.undefined = true;
       return result;
     }

     
     // Called with the padding category and the four attribute names before any attribute is read
     // below.
     ComponentStyle.applyAttributes(element, StyleCategory.PADDING, preconfiguredComponentName, componentState, componentType, context, attributeNames);
     
     // Sides missing from the element stay 0, so an element with only top="3" gives Insets(3, 0,
     // 0, 0); a non-numeric value makes Integer.parseInt throw NumberFormatException.
     result.insets = new java.awt.Insets(0, 0, 0, 0);
     if (element.hasAttribute("top"))
     { result.insets.top = Integer.parseInt(element.getAttribute("top"));
     }
     if (element.hasAttribute("left"))
     { result.insets.left = Integer.parseInt(element.getAttribute("left"));
     }
     if (element.hasAttribute("right"))
     { result.insets.right = Integer.parseInt(element.getAttribute("right"));
     }
     if (element.hasAttribute("bottom"))
     { result.insets.bottom = Integer.parseInt(element.getAttribute("bottom"));
     }
     
     // PaddingStyle.parse
     return result;
   }
   
   public final PaddingStyle copy()
   { PaddingStyle result = new PaddingStyle();
   
     result.insets = de.renlezo.generalclasses.core.GeneralUtils.copyInsets(this.insets);
     result.undefined = de.renlezo.generalclasses.core.GeneralUtils.copyBoolean(this.undefined);
       
     // PaddingStyle.copy
     return result;
   }
   
   public final String toString()
   { StringBuffer result = new StringBuffer();
   
     result.append("PaddingStyle{");
     // A style made by the constructor is not undefined, so its null insets print as 'null' rather
     // than '(undefined)'.
     if (!this.undefined)
     { result.append(this.insets);
     }
     else
     { result.append("(undefined)");
     }
     
     result.append("}");
   
     
     // PaddingStyle.toString
     return result.toString();
   }

}

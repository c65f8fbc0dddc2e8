package de.renlezo.generalclasses.styledcomponents.style;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Element;

/**
 ***********************************************************************************************************************
 * This class represents a styledef for a background with either a fill color or a gradient colorfilled rectangle
 * in background. A gradient color rectangle means a repetition of a stripe of the start colorof the gradient to the
 * end color in gradient direction.
 * 
 * On top of the background rectangle zero, one or more images might be drawn. 
 * 
 **********************************************************************************************************************
 */
public final class BackgroundStyle
{  private static final String [] attributeNames = new String[]{"fillColor", "gradientColorA", "gradientColorB", "gradientDirection", "image"};
   
   /**
    * Fill and gradient exclude each other: parse and addStyle clear one side when they set the
    * other, and paintRegion checks fillColor first.
    */
   private Color fillColor = null;
   private Color gradientColorA = null;
   private Color gradientColorB = null;
   /**
    * Whenever gradientColorA is set through parse or addStyle, this is set too. paintRegion
    * unboxes it, so a null here while gradientColorA is set throws NullPointerException.
    */
   private Integer gradientDirection = null;
   /**
    * This is true only for a style parsed from a null element. addStyle ignores such a style
    * instead of letting it clear this one.
    */
   private boolean undefined = false;
   /**
    * This stays null until the first image is added, and null means "no images" in hasContent,
    * toString and addStyle. A TreeSet keeps its elements in their natural order and drops any
    * element that compares equal to one already present.
    */
   private SortedSet images = null;
   
   /*  ----------------------------------------------------------------------------------------------------------------
    *  toString
    *  ---------------------------------------------------------------------------------------------------------------- */
   /** Obtain a string representation of this background style.
    * 
    */
   public final String toString()
   { StringBuffer result = new StringBuffer();
   
     result.append("{");
   
     if (!this.undefined)
     { if (this.fillColor != null)
       { result.append("FillColor = "+this.fillColor);         
       }
       else if (this.gradientColorA != null)
       { result.append("Gradient colorA = "+this.gradientColorA+", colorB = "+this.gradientColorB+", direcition = "+this.gradientDirection);
       }
       else
       { result.append("fill/gradient undefined");         
       }
       
       if (this.images != null)
       { Iterator imagesIterator = this.images.iterator();
         
         while (imagesIterator.hasNext())
         { ImageStyle imageStyle = (ImageStyle) imagesIterator.next();
           result.append("  "+imageStyle.toString());
           // while ..
         }
         
         // if ..
       }
       else 
       { result.append("(no images)");
       }
       
       // if ..
     }
     else
     { result.append("undefined");
     }
     
     
     result.append("}");
   
     
     // BackgroundStyle.toString
     return result.toString();
   }

   /*  ----------------------------------------------------------------------------------------------------------------
    *  parse
    *  ---------------------------------------------------------------------------------------------------------------- 
    * This method parses an XML node that represents a preconfigured background into a background stylize.
    * 
    * ---e-n---
    * @param element XML Element,   Type = Element.  This points to the element that represents the preconfigured background style; if null, an undefined style is returned.
    * @param colorTable Pointer to the style sheets color table that allows to resolve named color values against a color value or actual color values, i.e. in a form of r,g,b values in common computer color representation #RRGGBB or #RRGGBBAA   Type = ColorTable,   may be null.
    * @param imageCache Image cache that holds the image ressources for this background,   Type = ImageCache,   Possible value range = {not null}.
    * ---e-n---
    */
   public static BackgroundStyle parse(Element element, ImageCache imageCache, ColorTable colorTable, StyleContext context, String preconfiguredComponentName, ComponentState componentState, ComponentType componentType)
   { try
     { BackgroundStyle result = new BackgroundStyle();
       // A null element yields an undefined style with every field null, so hasContent returns
       // false for it.
       if (element == null)
       { result.undefined = true;
         return result;
       }

       
       ComponentStyle.applyAttributes(element, StyleCategory.BACKGROUND, preconfiguredComponentName, componentState, componentType, context, attributeNames);
       
       result.fillColor = null;
       result.gradientColorA = null;
       result.gradientColorB = null;
       result.gradientDirection = null;
       
       if (element.hasAttribute("fillColor"))
       { result.fillColor = ColorParser.parseColor(element.getAttribute("fillColor"), colorTable);;  
       }
       // When both fillColor and gradientColorA are given, the gradient wins, because the fill
       // parsed just above is discarded here.
       if (element.hasAttribute("gradientColorA"))
       { result.fillColor = null;
         result.gradientColorA = ColorParser.parseColor(element.getAttribute("gradientColorA"), colorTable);;          
         // gradientColorB and gradientDirection are required together with gradientColorA. A
         // missing direction throws, and a non-numeric one fails in Integer.parseInt.
         result.gradientColorB = ColorParser.parseColor(element.getAttribute("gradientColorB"), colorTable);;
         
         if (element.hasAttribute("gradientDirection"))
         { result.gradientDirection = Integer.parseInt(element.getAttribute("gradientDirection"));
         }
         else
         { throw new Exception("Attribute 'gradientDirection' is miising in definition for component '"+preconfiguredComponentName+"' type "+componentType+" state "+componentState);
         }
         
       }
       
       
       // getChildNodes lists only direct children, so image elements nested deeper are not picked
       // up.
       List imageElements = de.renlezo.generalclasses.core.XmlUtil.filterElementsByName("image", element.getChildNodes());
       
       Iterator imageElementsIterator = imageElements.iterator();
       while (imageElementsIterator.hasNext())
       { Element imageElement = (Element) imageElementsIterator.next();
         // The set is created only when at least one image element exists, which keeps images null
         // for backgrounds without images.
         if (result.images == null)
         { result.images = new TreeSet();
         }
         
         ImageStyle imageStyle = ImageStyle.fromElement(imageElement, imageCache, context, preconfiguredComponentName, componentState, componentType);
         result.images.add(imageStyle);
         
         // while ..
       }
       
       
       // BackgroundStyle.parse
       return result;
       
     }
     catch (Throwable e)
     { throw rethrow(e);
       // BackgroundStyle.parse
     }
   }
   
   /*  ----------------------------------------------------------------------------------------------------------------
    *  paint
    *  ---------------------------------------------------------------------------------------------------------------- */
   /** This method paints the background into the pixel area that is spanned by the upper left corner {@code (0,0)} and
    * the lower right corner {@code (x1,y1)}.
    * 
    * 
    * ---e-n---
    * @param g Graphics context that specifies where the background should be drawn to (modifying this parameter is allowed),   Type = Graphics,   Possible value range = {not null}. 
    * @param x1 Right most x pixel coordinate,   Type = int,   Possible value range = [0, {@code +INTEGER_MAX_VALUE}].
    * @param y1 Lower most y pixel coordinate,   Type = int,   Possible value range = [0, {@code +INTEGER_MAX_VALUE}].
    * @param componentName Name of the component, used for debug output,   Type = String,   Possible value range = {not null}.
    * @param roundEdgesInsteadOfRect If true, the area is filled as a polygon with cut upper corners instead of a rectangle.
    * ---e-n---
    */
   public final void paint(Graphics g, int x1, int y1, String componentName, boolean roundEdgesInsteadOfRect)
   { this.paintRegion(g, 0, 0, x1, y1, componentName, roundEdgesInsteadOfRect);
     // BackgroundStyle.paint
   }
   
   /**
    * Both corners are inclusive, hence the +1 in the widths: relX1 = 0 and relX2 = 9 fill 10
    * pixels. The images are drawn after the fill, so they end up on top of it.
    */
   public final void paintRegion(Graphics g, int relX1, int relY1, int relX2, int relY2, String componentName, boolean roundEdgesInsteadOfRect)
   { if (componentName.equals("StyledScrollPane.scrollPane"))
     { de.renlezo.generalclasses.core.Log.debug("BackgroundStyle.java", "paint", "fill color = "+this.fillColor);
       de.renlezo.generalclasses.core.Log.debug("BackgroundStyle.java", "paint", "gradientColorA = "+this.gradientColorA);
       de.renlezo.generalclasses.core.Log.debug("BackgroundStyle.java", "paint", "gradientColorB = "+this.gradientColorB);
     }
           
     // fillColor is tested before gradientColorA, so a solid fill is used whenever one is set.
     if (this.fillColor != null)
     { g.setColor(this.fillColor);
       if (!roundEdgesInsteadOfRect)
       { g.fillRect(relX1, relY1, relX2-relX1+1, relY2-relY1+1);  
       
       }
       else
       { java.awt.Polygon bg = new java.awt.Polygon();
         
         // The cut at each upper corner is a third of the height, truncated. For example, relY1 =
         // 0 and relY2 = 31 give edge = 10.
         int edge = (relY2 - relY1) / 3;
         
         // The first point is repeated at the end. Only the two upper corners are cut; the lower
         // corners stay square.
         bg.addPoint(relX1, relY2);
         bg.addPoint(relX1, relY1+edge);
         bg.addPoint(relX1 + edge, relY1);
         bg.addPoint(relX2 - edge, relY1);
         bg.addPoint(relX2, relY1+edge);
         bg.addPoint(relX2, relY2);
         bg.addPoint(relX1, relY2);
         
         g.fillPolygon(bg);         
       }
     }
     else if (this.gradientColorA != null)
     { java.awt.Graphics2D g2d = (java.awt.Graphics2D) g;
     
       // directions for gradient:
       //    0 = vertical from top to bottom
       //   45 = diagonal from left bottom to right top
       //   90 = horizontal from left to right
       //  135 = diagonal from left top to right bottom
       //  180 = vertical from bottom to top
       
       int x1 = relX1;
       int y1 = relY1;
       int x2 = relX2;
       int y2 = relY2;
       
       // The defaults above run from the top left to the bottom right corner. Any direction other
       // than 0, 45, 90, 135 or 180 therefore paints the same as 135.
       if (this.gradientDirection == 0)       // direction top -> bottom
       { x1 = relX1;
         y1 = relY1;
         x2 = relX1;
         y2 = relY2;
       }
       else if (this.gradientDirection == 45) // direction bottom left -> top right
       { x1 = relX1;
         y1 = relY2;
         x2 = relX2;
         y2 = relY1;
       }
       else if (this.gradientDirection == 90)  // direction left -> right
       { x1 = relX1;
         y1 = relY1;
         x2 = relX2;
         y2 = relY1;
       }
       else if (this.gradientDirection == 135) // direction top left -> bottom right
       { x1 = relX1;
         y1 = relY1;
         x2 = relX2;
         y2 = relY2;
       }
       else if (this.gradientDirection == 180) // direction bottom -> top 
       { x1 = relX1;
         y1 = relY2;
         x2 = relX1;
         y2 = relY1;
       }
       
       // GradientPaint is acyclic with this constructor, so points beyond either end keep that
       // end's color.
       java.awt.GradientPaint gp = new java.awt.GradientPaint(x1, y1, this.gradientColorA, x2, y2, this.gradientColorB);
       
       // The previous paint is saved and put back after filling, so later drawing on the same
       // Graphics does not pick up the gradient.
       java.awt.Paint prevPaint = g2d.getPaint();
       
       g2d.setPaint(gp);
       
       if (!roundEdgesInsteadOfRect)
       { g.fillRect(relX1, relY1, relX2-relX1+1, relY2-relY1+1);  
       }  
       else
       { java.awt.Polygon bg = new java.awt.Polygon();
         
         int edge = (relY2 - relY1) / 3;
         
         bg.addPoint(relX1, relY2);
         bg.addPoint(relX1, relY1+edge);
         bg.addPoint(relX1 + edge, relY1);
         bg.addPoint(relX2 - edge, relY1);
         bg.addPoint(relX2, relY1+edge);
         bg.addPoint(relX2, relY2);
         bg.addPoint(relX1, relY2);
         
         g.fillPolygon(bg);         
       }

       
       g2d.setPaint(prevPaint);
       
     }
     
     
     // The images are painted in the set's iteration order, so an image later in that order is
     // drawn over earlier ones.
     if (this.images != null)
     { Iterator imagesIterator = this.images.iterator();
       while (imagesIterator.hasNext())
       { ImageStyle imageStyle = (ImageStyle) imagesIterator.next();
         
         imageStyle.paint(g, relX1, relY1, relX2, relY2);
       
         // while ..
       }

     }
     
     
     // BackgroundStyle.paintRegion
   }
   
   /**
    * Only fill, gradient and images count as content. An undefined style has all three null and
    * returns false.
    */
   public final boolean hasContent()
   { if (this.fillColor != null)
     { return true;
     }
     else if (this.gradientColorA != null)
     { return true;
     }
     
     if (this.images != null)
     { return true;
     }
     
     return false;
   }
   
   public final BackgroundStyle copy()
   { BackgroundStyle result = new BackgroundStyle();
   
     result.fillColor = de.renlezo.generalclasses.core.GeneralUtils.copyColor(this.fillColor);
     result.gradientColorA = de.renlezo.generalclasses.core.GeneralUtils.copyColor(this.gradientColorA);
     result.gradientColorB = de.renlezo.generalclasses.core.GeneralUtils.copyColor(this.gradientColorB);
     result.gradientDirection = de.renlezo.generalclasses.core.GeneralUtils.copyInteger(this.gradientDirection);
     result.images = ImageStyle.copyStyles(this.images);
     result.undefined = de.renlezo.generalclasses.core.GeneralUtils.copyBoolean(this.undefined);
       
     // BackgroundStyle.copy
     return result;
   }
   
   /*  ----------------------------------------------------------------------------------------------------------------
    *  addStyle
    *  ---------------------------------------------------------------------------------------------------------------- */
   /** This method merges the given style into this style. The given style overwrites the individual attributes that
    * it defines.
    * 
    * 
    * ---e-n---
    * @param other 2nd style that should be added to this style,   Type = BackgroundStyle.  If null or undefined, nothing changes. 
    * ---e-n---
    */
   public final void addStyle(BackgroundStyle other)
   { if (other == null)
     { System.out.println("<DB>BackgroundStyle.java.addStyle>style is null!");
     }
     
     if (other == null)
     { // BackgroundStyle.addStyle
       return;
     }
     
     // An undefined style leaves this one completely untouched. A defined style without fill or
     // gradient instead clears both here, through the final else branch below.
     if (other.undefined)
     { // BackgroundStyle.addStyle
       return;
     }
     // Merging any defined style makes this one defined, even if it was parsed from a null
     // element.
     this.undefined = false;
     
     if (other.fillColor!= null)
     { this.gradientColorA = null;
       this.gradientColorB = null;
       this.gradientDirection = null;
       this.fillColor = de.renlezo.generalclasses.core.GeneralUtils.copyColor(other.fillColor);
     }
     else if (other.gradientColorA != null)
     { this.fillColor = null;
       this.gradientColorA = de.renlezo.generalclasses.core.GeneralUtils.copyColor(other.gradientColorA);
       this.gradientColorB = de.renlezo.generalclasses.core.GeneralUtils.copyColor(other.gradientColorB);
       this.gradientDirection = de.renlezo.generalclasses.core.GeneralUtils.copyInteger(other.gradientDirection);
     }
     else
     { this.gradientColorA = null;
       this.gradientColorB = null;
       this.gradientDirection = null;
       this.fillColor = null;
     }
     
     // Images are replaced as a whole, never combined, and a style without images keeps the images
     // this one already has.
     if (other.images != null)
     { this.images = ImageStyle.copyStyles(other.images);  // copy instead of sharing the other style's set
     }
     
     
     // BackgroundStyle.addStyle
   }
   
   /** Throws the given throwable unchanged, also if it is a checked exception.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
   { throw (T) thrown;
   }
   
}

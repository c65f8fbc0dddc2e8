/*
 * Describes how a piece of text is drawn: its font, colour, and horizontal and vertical alignment
 * inside a rectangle. Styles are built from an XML element by fromElement, or from fixed values by
 * createDefault. They are layered with merge and duplicated with copy. The drawing methods use the
 * stored fields to place the string inside padded bounds and to measure it. A style built from a
 * missing element is marked undefined: merge skips it, and toString prints it as undefined.
 */
package de.renlezo.generalclasses.styledcomponents.style;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import org.w3c.dom.Element;

import de.renlezo.generalclasses.core.GeneralUtils;

/**
 * Defines the information about how the text in components has to be displayed.
 */
public final class FontStyle{

  /**
   * Attribute names passed to ComponentStyle.applyAttributes together with the FONT category.
   */
  private static final String[] attributeNames = new String[] {
    "name",
    "size",
    "color",
    "style",
    "verticalAlignment",
    "horizontalAlignment",
    "plain",
    "bold",
    "italic",
    "boldAndItalic"
  };
	private Font font = null;
	private HorizontalAlignment horizontalAlignment = HorizontalAlignment.CENTER;
	private VerticalAlignment verticalAlignment = VerticalAlignment.CENTER;
	private Color color = Color.BLACK;
  /**
   * True only for a style built from a null element. Such a style has no font, so getTextHeight
   * and getTextWidth return -1.
   */
  private boolean undefined = false;

	/**
	 * A defined style replaces all four visual fields here, including any that were left at their
	 * defaults. A null or undefined argument leaves this style unchanged.
	 */
	public void merge(FontStyle newStyleInfo){
	  if (newStyleInfo == null){
	    return;
	  }
	  if (newStyleInfo.undefined){
	    return;
	  }
	  undefined = false;

	  horizontalAlignment = AlignmentParser.normalizeHorizontal(newStyleInfo.horizontalAlignment);
		verticalAlignment = AlignmentParser.normalizeVertical(newStyleInfo.verticalAlignment);
		font = GeneralUtils.copyFont(newStyleInfo.font);
    color = GeneralUtils.copyColor(newStyleInfo.color);
		
	}
	
	public static FontStyle fromElement(Element styleNode, ColorTable colorTable, StyleContext styleContext, String controlName,
	    ComponentState state, ComponentType controlType ) {
		try {
		  FontStyle result = new FontStyle();
      if (styleNode == null) {
        result.undefined = true;
        return result;
      }
      // The attributes are read only after applyAttributes has run on the node for this category.
      ComponentStyle.applyAttributes(styleNode, StyleCategory.FONT, controlName, state, controlType, styleContext, attributeNames);
      
	  	String fontName = "";
      // Defaults used when the attributes are absent: size 10, with style 0, which equals
      // Font.PLAIN.
      int fontSize = 10;
      int fontStyle = 0;
      if (styleNode.hasAttribute("name")){
	  	  fontName = styleNode.getAttribute("name");
		  }
		  if (styleNode.hasAttribute("size")){
			  fontSize = Integer.parseInt(styleNode.getAttribute("size"));
  		}
		  // Style names are matched ignoring case. "boldAndItalic" gives Font.BOLD + Font.ITALIC,
		  // which is 1 + 2 = 3, and any other value throws.
		  if (styleNode.hasAttribute("style")){
		    String fontStyleStr = styleNode.getAttribute("style");
		    if (fontStyleStr.equalsIgnoreCase("plain")){
		      fontStyle = Font.PLAIN;
	      } else if (fontStyleStr.equalsIgnoreCase("bold")){
          fontStyle = Font.BOLD;
        } else if (fontStyleStr.equalsIgnoreCase("italic")){
          fontStyle = Font.ITALIC;
        } else if (fontStyleStr.equalsIgnoreCase("boldAndItalic")){
          fontStyle = Font.BOLD + Font.ITALIC;
	      } else {
	        throw new Exception("Cannot parse font-style value '" + fontStyleStr + "'");
	      }
		  }
		  result.font = new Font(fontName, fontStyle, fontSize);
		  
		    // The colour may name an entry of colorTable; when the attribute is absent the colour
		    // stays black.
		    if (styleNode.hasAttribute("color")){
		      result.color = ColorParser.parseColor(styleNode.getAttribute("color"), colorTable);
		    }
		  
		  if (styleNode.hasAttribute("verticalAlignment")){
		    result.verticalAlignment = AlignmentParser.parseVertical(styleNode.getAttribute("verticalAlignment"));
	    }
		  if (styleNode.hasAttribute("horizontalAlignment")){
		    result.horizontalAlignment = AlignmentParser.parseHorizontal(styleNode.getAttribute("horizontalAlignment"));
		  }
		  
		  return result;
		} catch (Throwable e) {
		  // Errors are rethrown unchanged, for example a NumberFormatException from a non-numeric
		  // size.
		  throw sneakyThrow(e);
		}
	}

	/**
	 * Copies every field, including the undefined flag.
	 */
	public FontStyle copy() {
	  FontStyle result = new FontStyle();
	  
	  result.horizontalAlignment = AlignmentParser.normalizeHorizontal(horizontalAlignment);
	  result.verticalAlignment = AlignmentParser.normalizeVertical(verticalAlignment);
	  result.font = GeneralUtils.copyFont(font);
	  result.color = GeneralUtils.copyColor(color);
	  result.undefined = GeneralUtils.copyBoolean(undefined);
	  return result;
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------------------
	// Drawing
	// ---------------------------------------------------------------------------------------------------------------------------------------------------------   
	
  public void drawText(Graphics g, int x1, int y1, int x2, int y2, PaddingStyle paddingStyle, String str){
    drawTextAndGetSize(g, x1, y1, x2, y2, paddingStyle, 0, str, null, false);
  }
  
  /**
   * Returns the padded text size: width = padding + textWidth + textOffsetX and height = padding +
   * textHeight. With checkSizeOnly set, nothing is drawn, but the colour and font are still set on
   * g and stay set after the method returns.
   */
  public Dimension drawTextAndGetSize(Graphics g, int x1, int y1, int x2, int y2, PaddingStyle paddingStyle, int textOffsetX, String str, Color colorIfNotTheDefaultColor, boolean checkSizeOnly){
    Insets insets;
    if ((paddingStyle == null) || (paddingStyle.getInsets() == null)){
      insets = new Insets(0,0,0,0);
    } else {
      insets =  paddingStyle.getInsets();
    }
    int totalPaddingHorizontal = insets.left + insets.right;
    int totalPaddingVertical = insets.top + insets.bottom;
    // A null or empty string returns only the padding, and g is not touched.
    if (str == null){
      return new Dimension(totalPaddingHorizontal, totalPaddingVertical);
    }
    if (str.length() == 0){
      return new Dimension(totalPaddingHorizontal, totalPaddingVertical);
    }

    if (colorIfNotTheDefaultColor == null){
      g.setColor(color);
    } else {
      g.setColor(colorIfNotTheDefaultColor);
    }
    g.setFont(font);
    FontMetrics fontMetrics = g.getFontMetrics();
    final int textWidth = fontMetrics.stringWidth(str);
    final int textHeight = (int) fontMetrics.getLineMetrics(str, g).getHeight();
    int horizontalOffset = 0;
    int verticalOffset = 0;
    if (horizontalAlignment == HorizontalAlignment.CENTER) {
      // Centres the text within the padded width, shifted by textOffsetX. For example, with x1=0,
      // x2=100, left and right insets of 10, textOffsetX=0 and textWidth=30: 0 + 80/2 - 15 + 10 =
      // 35, so the text spans 35 to 65, centred in 10 to 90.
      horizontalOffset = x1 + ((x2 - totalPaddingHorizontal - x1 - textOffsetX) / 2) - (textWidth / 2) + insets.left + textOffsetX;
    } else if (horizontalAlignment == HorizontalAlignment.LEFT) {
      horizontalOffset = insets.left + x1 + textOffsetX;
    } else if (horizontalAlignment == HorizontalAlignment.RIGHT) {
      // Right alignment measures from x2 and ignores textOffsetX.
      horizontalOffset = x2 - textWidth - insets.right;
    }

    if (verticalAlignment == VerticalAlignment.CENTER) {
      // For example, with y1=0, y2=40, no vertical padding and textHeight=16: 0 + 40/2 - 8 + 0 =
      // 12, which is the top of the text box.
      verticalOffset = y1 + ((y2 - totalPaddingVertical - y1) / 2) - (textHeight / 2) + insets.top;
    } else if (verticalAlignment == VerticalAlignment.TOP) {
      verticalOffset = insets.top + y1;
    } else if (verticalAlignment == VerticalAlignment.BOTTOM) {
      verticalOffset = (y2 - textHeight - insets.bottom);
    }

    // The text area is intersected with the current clip while drawing, and the old clip is
    // restored afterwards, so callers keep their clip.
    Rectangle oldClip = g.getClipBounds();
    int x1Clip = x1 + textOffsetX;
    Rectangle newClip = new Rectangle(x1Clip, y1, x2, y2);
    // A Graphics without a clip, such as one of an offscreen image, is limited to the text area.
    Rectangle limit = (oldClip == null) ? newClip : oldClip;

    // intersect the text area with the current clip
    int x = (int) Math.max(newClip.getMinX(), limit.getMinX());
    int y = (int) Math.max(newClip.getMinY(), limit.getMinY());
    int w = (int) Math.min(newClip.getMaxX(), limit.getMaxX()) - x;
    int h = (int) Math.min(newClip.getMaxY(), limit.getMaxY()) - y;
    g.setClip(new Rectangle(x, y, w, h));
    if (checkSizeOnly == false) {
      // drawString takes a baseline y, so the maximum ascent is added to the top offset computed
      // above.
      g.drawString(str, horizontalOffset, verticalOffset + fontMetrics.getMaxAscent());
    }
    g.setClip(oldClip);
    return new Dimension(totalPaddingHorizontal + textWidth + textOffsetX, totalPaddingVertical + textHeight);
  }
	
  public String toString() {
    StringBuffer result = new StringBuffer();
    result.append("FontStyle{");
    if (undefined == false){
      result.append("Font = " + font);
      result.append(", color = " + color);
      result.append(", horizontalAlignment = " + horizontalAlignment);
      result.append(", verticalAlignment = " + verticalAlignment);
    } else {
      result.append("(undefined)");
    }
    result.append("}");
    return result.toString();
  }

  /**
   * Arial, plain, size 10, with the field defaults of centred alignment and black colour.
   */
  public static FontStyle createDefault() {
    FontStyle result = new FontStyle();
    int defaultFontSize = 10;
    result.font = new Font("Arial", Font.PLAIN, defaultFontSize);
    return result;
  }

  public Color getColor() {
    return color;
  }

  /**
   * Height is the maximum ascent plus the maximum descent of the font, measured through the
   * component's font metrics.
   */
  public int getTextHeight(Component commponetForMetrics) {
    if (font == null) {
      return -1;
    } else {
      if (commponetForMetrics == null) {
          System.out.println("<DB>FontStyle.java.getHeight>component is null!");
      }
      FontMetrics fontMetrics = commponetForMetrics.getFontMetrics(font);
      int height = fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();
      return height;
    }
  }

  public int getTextWidth(Component commponetForMetrics, String text) {
    if (font == null) {
      return -1;
    } else {
      if (commponetForMetrics == null) {
          System.out.println("<DB>FontStyle.java.getWidth>component is null!");
      }
      FontMetrics fontMetrics = commponetForMetrics.getFontMetrics(font);
      int width = fontMetrics.stringWidth(text);
      return width;
    }
  }

  // rethrows any throwable unchanged without declaring checked exceptions
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
	
}

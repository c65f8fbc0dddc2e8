/*
 * Holds the border settings of a styled component (width, corner arc, line style and two colors),
 * builds them from an XML element, copies them between instances and paints them with Java2D.
 * parse fills an instance from the element's attributes after passing the element to
 * ComponentStyle.applyAttributes. copy and copyFrom duplicate the values through GeneralUtils
 * helpers. paint strokes either a rounded rectangle or a polygon with cut top corners, inset by
 * half the stroke width. The empty flag marks a style parsed from a missing element: copyFrom
 * ignores such a source and toString prints "empty" for it.
 */
package de.renlezo.generalclasses.styledcomponents.style;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Stroke;

import org.w3c.dom.Element;

import de.renlezo.generalclasses.core.GeneralUtils;

public final class BorderStyle {
	/**
	 * Attribute names handed to ComponentStyle.applyAttributes; they are the same five attributes
	 * parse reads below.
	 */
	private static final String[] attributeNames = {"width", "arc", "style", "color1", "color2"};
	
	/**
	 * Overwrites every field from other, nulls included, so a non-empty source without a width
	 * also clears this width. A null or empty source leaves this instance unchanged, and after a
	 * copy this instance is always non-empty.
	 */
	public final void copyFrom(BorderStyle other) {
		if ((other == null) || (other.empty)) {
			return;
		}

		this.width = GeneralUtils.copyInteger(other.width);
		this.arc = GeneralUtils.copyInteger(other.arc);
		this.color1 = GeneralUtils.copyColor(other.color1);
		this.color2 = GeneralUtils.copyColor(other.color2);
		this.style = lookupLineStyle(other.style);
		this.empty = false;
	}

	/**
	 * A null element yields an empty instance rather than null, so callers can still call copyFrom
	 * or paint on it; paint then draws nothing because width stays null. Attributes that are
	 * absent stay null, and a non-numeric width or arc makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public static BorderStyle parse(Element styleElement, ColorTable globalColorTable,StyleContext context, String styleName, ComponentState state, ComponentType componentType){
		BorderStyle result = new BorderStyle();
		if (styleElement == null){
			result.empty = true;
			return result;
		}
		
		ComponentStyle.applyAttributes(styleElement, StyleCategory.BORDER, styleName, state, componentType, context, attributeNames);

		

		if (styleElement.hasAttribute("width")){
			result.width = Integer.parseInt(styleElement.getAttribute("width"));
		}
		if (styleElement.hasAttribute("arc")){
			result.arc = Integer.parseInt(styleElement.getAttribute("arc"));
		}
		if (styleElement.hasAttribute("style")){
			String styleString = styleElement.getAttribute("style");
			if (styleString.equals("solid")){
				result.style = LineStyle.SOLID;
			} else if (styleString.equals("dashed")){
				result.style = LineStyle.DASHED;
			} else {
				// Any value other than "solid" or "dashed", such as "dotted", raises a checked
				// Exception that the signature does not declare; the throw keyword only satisfies
				// the compiler, since sneakyThrow itself throws.
				throw sneakyThrow(new Exception("Unknown style '" + styleString + "'"));
			}
		}
		if (styleElement.hasAttribute("color1")){
			result.color1 = ColorParser.parseColor(styleElement.getAttribute("color1"), globalColorTable);
		}
		if (styleElement.hasAttribute("color2")){
			result.color2 = ColorParser.parseColor(styleElement.getAttribute("color2"), globalColorTable);
		}
		
		return result;
	}

	@Override
	public final String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("{");
		if (!empty) {
			if (this.width != null) buff.append("borderWidth = " + width + " ");
			if (this.arc != null) buff.append("borderArc = " + this.arc + " ");
			if (this.style != null) buff.append("lineStyle = " + this.style + " ");
			if (this.color1 != null) buff.append("Color1 = " + this.color1 + " ");
			if (this.color2 != null) buff.append("Color2 = " + this.color2 + " ");
		}else {
			buff.append("empty");
		}
		buff.append("}");
		
		return buff.toString();
	}

	private Integer width = null;
	private Color color1 = null;
	private Color color2 = null;
	private LineStyle style = null;
	private boolean empty = false;
	private Integer arc = null;
	
	/**
	 * Scans the enum for the identical constant, so any non-null input comes back as the same
	 * constant; null stays null.
	 */
	private static LineStyle lookupLineStyle(LineStyle orig){
		if (orig == null) {
			return null;
		}
		LineStyle[] values = LineStyle.values();
		for (LineStyle curr : values) {
			if (orig == curr) {
				return curr;
			}
		}
		return null;
	}
	
	/**
	 * Unlike copyFrom, this copies the empty flag as well, so copying an empty style gives an
	 * empty style.
	 */
	public final BorderStyle copy(){
		BorderStyle result = new BorderStyle();
		result.width = GeneralUtils.copyInteger(this.width);
		result.arc = GeneralUtils.copyInteger(this.arc);
		result.color1 = GeneralUtils.copyColor(this.color1);
		result.color2 = GeneralUtils.copyColor(this.color2);
		result.style = lookupLineStyle(this.style);
		result.empty = GeneralUtils.copyBoolean(this.empty);
		return result;
	}
	
	/**
	 * Draws nothing while width is unset. The shape is shifted by dx/2 so that a stroke centred on
	 * the path stays inside x..x+width; e.g. border 4 at x=0 with width 100 gives xa=2, xe=98, and
	 * the stroke covers 0..100.
	 */
	public final void paint(Graphics g, int x, int y, int width, int height, boolean polygon) {
		if (this.width == null) {
			return;
		}
		int arc = 0;
		if (this.arc != null) {
			arc = this.arc;
		}
		
		// Stroke width is at least 1, so a border width of 0 still draws a one-pixel line.
		int dx = Math.max(this.width, 1);
		
		
		
		Graphics2D g2d = (Graphics2D) g;
		// Saved so that the caller's stroke is restored after drawing.
		Stroke prevStroke = g2d.getStroke();
		
		Polygon polygonObj = new Polygon();
		int xa = x+dx / 2;
		int ya = y+dx / 2;
		int ye = ya + height - dx;
		int xe = xa + width - dx;
	     
		if (polygon){
		     // Top corners are cut by a third of the inner height while the bottom corners stay
		     // square; e.g. height 30 with dx 3 gives ya=1, ye=28, dxy=9. The last point repeats
		     // the first to close the outline.
		     int dxy = (ye - ya) / 3;
		     polygonObj.addPoint(xa,ye);
		     polygonObj.addPoint(xa,ya + dxy);
		     polygonObj.addPoint(xa + dxy,ya);
		     polygonObj.addPoint(xe - dxy,ya);
		     polygonObj.addPoint(xe,ya + dxy);
		     polygonObj.addPoint(xe,ye);
		     polygonObj.addPoint(xa,ye);	
		}
		     
		// The shape is drawn twice. First it is drawn in color1 with dashes and gaps both dx*3
		// long at phase 100. Then it is drawn in color2 with the phase advanced by one dash, so
		// color2 fills color1's gaps. Example: dx=2 gives alternating 6-pixel segments of the two
		// colors.
		if (style == LineStyle.DASHED) {
			g.setColor(color1);
			float a = 100;
			g2d.setStroke(new BasicStroke(dx, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, dx, new float[] { dx * 3 }, a));
			if (!polygon){
				g.drawRoundRect(x+dx / 2, y+dx / 2, width - dx, height - dx, arc, arc);
			}else{
				g.drawPolygon(polygonObj);
			}
			
			float phase = 100 + dx * 3;
			g2d.setStroke(
					new BasicStroke(dx, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, dx, new float[] { dx * 3 }, phase));
			g.setColor(this.color2);
			if (!polygon){
				g.drawRoundRect(x+dx / 2, y+dx / 2, width - dx, height - dx, arc, arc);
			}else{
				g.drawPolygon(polygonObj);
			}
		} else {
			// Used for SOLID and also when style is null; only color1 is drawn.
			g.setColor(color1);
			g2d.setStroke(new BasicStroke(dx));
			if (!polygon){
				g.drawRoundRect(x+dx / 2, y+dx / 2, width - dx, height - dx, arc, arc);
			}else{
				g.drawPolygon(polygonObj);
			}
		}
		
		g2d.setStroke(prevStroke);
	}

	/**
	 * Reports 0 when no width was parsed or copied.
	 */
	public final int getWidth() {
		if (width == null){
			return 0;
		}
		return width;
		
	}

	// throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

/*
 * Paints a solid triangle in a 12 by 12 pixel box, pointing in one of four directions, in a color
 * that setColor can change between paints. The triangle is inset by a sixth of the box on every
 * side, and its tip sits at the middle of the opposite edge.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;

/**
 * Describes an Arrow Icon for the buttons of the scroll bar. 
 */
final class ArrowIcon implements Icon {
	private ArrowDirection direction;
	private int width;
	private int height;
	private Color color;
	
	public ArrowIcon(StyledScrollBar owner, ArrowDirection direction, int width, int height, Color color) {
		this.direction = direction;
		// The size is fixed at 12 by 12; the width and height arguments are not stored.
		this.width = 12;
		this.height = 12;
		this.color = color;
	}
	
	/**
	 * Set the color of the Icon
	 * @param c color
	 */
	public final void setColor(Color c) {
		color = c;
	}
	
	@Override
	public final int getIconHeight() {
		return height;
	}
	
	@Override
	public final int getIconWidth() {
		return width;
	}
	
	@Override
	public final void paintIcon(Component c, Graphics g, int x, int y) {
		// With the 12 by 12 size the margins are 2 and the inner span is 8, so a RIGHT arrow at
		// (x, y) has corners (x+2, y+2) and (x+2, y+10) and its tip at (x+10, y+6). A null
		// direction leaves the polygon without points.
		int innerWidth = width*2/3;
		int innerHeight = height*2/3;
		int marginX = width/6;
		int marginY = height/6;
		
		java.awt.Polygon p = new java.awt.Polygon();
		
		if (direction == ArrowDirection.RIGHT) {
			p.addPoint(x+marginX, y+marginY);
			p.addPoint(x+marginX, y+height-marginY);
			p.addPoint(x+width-marginX, y+marginY+innerHeight/2);
		} else if (direction == ArrowDirection.LEFT) {
			p.addPoint(x+width-marginX, y+marginY);
			p.addPoint(x+width-marginX, y+height-marginY);
			p.addPoint(x+marginX, y+marginY+innerHeight/2);
		} else if (direction == ArrowDirection.DOWN){
			p.addPoint(x+marginX, y+marginY);
			p.addPoint(x+width-marginX, y+marginY);
			p.addPoint(x+marginX+innerWidth/2, y+height-marginY);
		} else if (direction == ArrowDirection.UP){
			p.addPoint(x+marginX, y+height-marginY);
			p.addPoint(x+width-marginX, y+height-marginY);
			p.addPoint(x+marginX+innerWidth/2, y+marginY);
		}
		
		g.setColor(color);
		g.fillPolygon(p);
	}
}

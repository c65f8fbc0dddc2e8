/*
 * A transparent panel. Once the frame's style is initialized and an image exists, it draws the
 * part of the frame's background image that lies under it on screen. After that, it lets the style
 * controller paint at the panel's size.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JPanel;

final class ImageBackgroundPanel extends JPanel {
	private StyledFrame owner;
	
	public ImageBackgroundPanel(StyledFrame styledFrame) {
		super();
    	owner = styledFrame;
		this.setOpaque(false);
	}

    @Override
    public final void paintComponent(Graphics graphics){
    	if (owner.styleController.isInitialized() && owner.backgroundImage != null){
    		Point location = this.getLocationOnScreen();
    		graphics.drawImage(owner.backgroundImage,
    				0, 0, this.getWidth(), this.getHeight(), 
    				(int)location.getX(), (int)location.getY(), 
    				(int)location.getX() + this.getWidth(), (int)location.getY() + this.getHeight(), 
    				null);
    	}
    	// The controller paints on every call, even without an image or before the style is
    	// initialized.
    	owner.styleController.paint(graphics, this.getWidth(), this.getHeight(), null);
    	super.paintComponent(graphics);
    }

}

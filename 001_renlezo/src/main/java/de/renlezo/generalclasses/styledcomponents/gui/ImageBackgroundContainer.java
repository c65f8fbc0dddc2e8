/*
 * Fills the panel with grey and draws the slice of the frame's background image that lies under
 * the panel on screen. It does this only once the frame's style controller is initialized. While
 * owner.fadeAlpha is above zero, the children are painted from a snapshot and the image is laid
 * over them. Otherwise the children paint normally and the snapshot is discarded.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Panel for a StyledFrame that lays the background image over its children at owner.fadeAlpha,
 * caching the rendered children.
 */
final class ImageBackgroundContainer extends StyledPanel {
	private BufferedImage cachedImage;
	private StyledFrame owner;
	public ImageBackgroundContainer(StyledFrame styledFrame, String name) {
		super(name, new JPanel().getLayout());
		this.owner = styledFrame;
	}

    @Override
    public final void paintComponent(Graphics graphics){
    	if (owner.styleController.isInitialized()){
    		graphics.setColor(new Color(128, 128, 128));
    		graphics.fillRect(0, 0, this.getWidth(), this.getHeight());

	    	if (owner.backgroundImage != null){
	    		// The source rectangle starts at the panel's screen location. A 300 by 150 panel
	    		// at screen point (200, 100) therefore shows image pixels 200 to 500 across and
	    		// 100 to 250 down, which lines up with neighbouring panels.
	    		Point location = this.getLocationOnScreen();
	    		graphics.drawImage(owner.backgroundImage,
	    				0, 0, this.getWidth(), this.getHeight(), 
	    				(int)location.getX(), (int)location.getY(), 
	    				(int)location.getX() + this.getWidth(), (int)location.getY() + this.getHeight(), 
	    				null);
	    	}
    	}
    	super.paintComponent(graphics);
    }
    @Override
    protected final void paintChildren(Graphics graphics){
    	if (!owner.styleController.isInitialized()){
    		super.paintChildren(graphics);
    		cachedImage = null;
    		return;
    	}
    	if (owner.fadeAlpha > 0){
    		// The snapshot is taken once and not refreshed during the fade. Changes to the
    		// children stay hidden until fadeAlpha returns to 0 and the cache is cleared.
    		if (cachedImage == null){
		    	if (StyledFrame.hasMemory()){
					cachedImage = new BufferedImage(this.getWidth(), this.getHeight(),
							BufferedImage.TYPE_INT_ARGB_PRE);
		    		super.paintChildren(cachedImage.getGraphics());
		    	}else{
		    		super.paintChildren(graphics);
		    	}
    		}
    		graphics.drawImage(cachedImage, 0, 0, null);
	    	if (owner.backgroundImage != null){
	    		Graphics2D g2d = (Graphics2D)graphics;
	    		// fadeAlpha is a percentage: 40 gives an alpha of 0.4. AlphaComposite rejects
	    		// values above 1, so fadeAlpha must stay at most 100.
	    		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, owner.fadeAlpha/100f));
		    	Point location = this.getLocationOnScreen();
		    	graphics.drawImage(owner.backgroundImage,
	    				0, 0, this.getWidth(), this.getHeight(), 
	    				(int)location.getX(), (int)location.getY(), 
	    				(int)location.getX() + this.getWidth(), (int)location.getY() + this.getHeight(), 
	    				null);
	    	}
    	}else{
    		cachedImage = null;
    		super.paintChildren(graphics);
    	}
    	

	}
    
}

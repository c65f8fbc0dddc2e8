/*
 * Content panel of a StyledDialog that paints the part of the dialog's background image matching
 * its own screen position, and blends that image over its children while the dialog's fadeAlpha is
 * above zero. For a fade the children are drawn once into a cached ARGB image. The cache is
 * cleared when fadeAlpha drops to zero or the style controller is not initialized.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

final class FadePanel extends StyledPanel
{

    public FadePanel(StyledDialog frame, String s)
    {
	// Takes the layout manager of a freshly created plain JPanel.
	super(s, (new JPanel()).getLayout());
	owner = frame;
    }

    @Override
    public final void paintComponent(Graphics graphics)
    {
	if(owner.styleController.isInitialized())
	{
		graphics.setColor(Color.RED);
		graphics.fillRect(0,  0, getWidth(), getHeight());	
		graphics.setColor(new Color(128, 128, 128));
		graphics.fillRect(0,  0, getWidth(), getHeight());
	    if(owner.background != null)
	    {
			Point point = getLocationOnScreen();
			// The source rectangle is the panel's bounds in screen coordinates, so a panel at
			// screen (200,150) sized 80x40 copies image pixels x 200..280 and y 150..190.
			graphics.drawImage(owner.background, 0, 0, getWidth(), getHeight(), (int)point.getX(), 
				(int)point.getY(), (int)point.getX() + getWidth(), (int)point.getY() + getHeight(), null);
	    }
	}
	super.paintComponent(graphics);
    }

    // while fading, the children are painted once into a cached image and the background is blended over it
    @Override
    protected final void paintChildren(Graphics graphics)
    {
	if(!owner.styleController.isInitialized())
	{
		super.paintChildren(graphics);
	    cachedImage = null;
	    return;
	}
	if(owner.fadeAlpha > 0)
	{
	    if(cachedImage == null)
	    {
		if(StyledFrame.hasMemory())
		{
		    // Type 3 is TYPE_INT_ARGB, so areas the children leave unpainted stay transparent in
		    // the cache.
		    cachedImage = new BufferedImage(getWidth(), getHeight(), 3);
		    super.paintChildren(cachedImage.getGraphics());
		} else
		{
			super.paintChildren(graphics);
		}
	    }
	    graphics.drawImage(cachedImage, 0, 0, null);
	    if(owner.background != null)
	    {
		Graphics2D graphics2d = (Graphics2D)graphics;
		// Rule 3 is SRC_OVER, and fadeAlpha is divided by 100, so a value of 40 draws the
		// background at 0.4 opacity over the children.
		graphics2d.setComposite(AlphaComposite.getInstance(3, (float)owner.fadeAlpha / 100F));
		Point point = getLocationOnScreen();
		graphics.drawImage(owner.background, 0, 0, getWidth(), getHeight(), (int)point.getX(), 
				(int)point.getY(), (int)point.getX() + getWidth(), (int)point.getY() + getHeight(), null);
	    }
	} else
	{
	    // Dropping the cache makes the next fade render the children as they are at that time.
	    cachedImage = null;
	    super.paintChildren(graphics);
	}
    }

    private BufferedImage cachedImage;
    private StyledDialog owner;
}

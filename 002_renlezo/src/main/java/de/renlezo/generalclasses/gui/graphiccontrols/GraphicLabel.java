/*
 * Paints GraphicWindow2 objects on a label through an off-screen image created on first paint.
 * Each paint fills the image grey, draws the windows in order, then copies it to the screen,
 * stretched to the canvas when useBufferSize is set. When no image or graphics can be made, paint
 * instead shows a red diagnostic text held in statusMessage. As a GraphicContainerListener it
 * marks controls as attached or detached when they are added or removed.
 */
package de.renlezo.generalclasses.gui.graphiccontrols;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JLabel;

public final class GraphicLabel extends JLabel implements GraphicContainerListener
{
	/**
	 * Last reason the buffer could not be made; it is drawn in the failure view.
	 */
	private String statusMessage;

	private Image				  offscreenImage;
    private Graphics			  offscreenGraphics;
    private int					  canvasWidth;
    private int					  canvasHeight;
    private Vector				  objects = new Vector();
    /**
     * When true the image has the buffer size and is scaled to the canvas; when false both use the
     * canvas size.
     */
    private boolean				  useBufferSize;
    private int					  bufferWidth, bufferHeight;
    
    public final void update(Graphics g)
    {
        paint(g);
    }

    /**
     * Clears the whole image grey each time so nothing from the last frame remains, then paints
     * the windows in Vector order, so later ones cover earlier ones.
     */
    private void drawObjects()
    {
        offscreenGraphics.setColor(Color.gray);
        if (!useBufferSize){
        	offscreenGraphics.fillRect(0, 0, canvasWidth, canvasHeight);
        } else {
        	offscreenGraphics.fillRect(0, 0, bufferWidth, bufferHeight);
        }
        
        int count = objects.size();
        for (int i = 0; i < count; i++) {
			GraphicWindow2 window = (GraphicWindow2)objects.get(i);
			window.paint(offscreenGraphics, 0, 0);
		}
    }

    /**
     * Creation is tried again on every paint while offscreenImage is null.
     */
    public final void paint(Graphics g)
    {
        if (offscreenImage == null){
            createOffscreenBuffer();
        }
        
   		if (GraphicsEnvironment.isHeadless()){
            statusMessage = "isHeadless = true!";
   		}
        
        if (offscreenImage != null){
        	if (offscreenGraphics != null){
        		drawObjects();
        	} else {
        		g.setColor(Color.black);
                g.fillRect(1, 1, getWidth() - 2, getHeight() - 2);
                g.setColor(Color.red);
                g.drawString("m_gOffScr == null", 50, 50);
                g.drawString(statusMessage, 50, 100);
        	}
        } else {
    		g.setColor(Color.black);
            g.fillRect(1, 1, getWidth() - 2, getHeight() - 2);
            g.setColor(Color.red);
            g.drawString("m_imgOffScr == null", 50, 50);
            g.drawString(statusMessage, 50, 100);
        }
        if (offscreenImage != null){
            if (!useBufferSize){
                g.drawImage(offscreenImage, 0, 0, this);
            } else {
                // Copies the source rectangle from 0,0 to bufferWidth-1,bufferHeight-1 onto the
                // canvas rectangle from 0,0 to canvasWidth-1,canvasHeight-1. For example, 319,239
                // maps to 639,479 for a 320 by 240 buffer on a 640 by 480 canvas.
                g.drawImage(offscreenImage, 0, 0, canvasWidth - 1, canvasHeight - 1, 0, 0, bufferWidth - 1, bufferHeight - 1, this);
            }
        }
    }

    /**
     * An exception from createImage, a null image or null graphics each leave a message in
     * statusMessage. In the first two cases offscreenImage stays null and the next paint tries
     * again. When only getGraphics fails, the image is kept and no further attempt is made.
     */
    private void createOffscreenBuffer()
    {
        //Creating off screen image...
        try {
            if (!useBufferSize){
            	offscreenImage = createImage(canvasWidth, canvasHeight);
            } else {
            	offscreenImage = createImage(bufferWidth, bufferHeight);
            }
        }catch (Exception e) {
        	statusMessage = "Exception = " + e.getMessage();
        	return;
        }

        if (offscreenImage == null) {
        	statusMessage = "m_imgOffScr: ok, but null!!!";
        	return;
        }
       
        if (offscreenImage != null) {
        	offscreenGraphics = offscreenImage.getGraphics();
            
            if (offscreenGraphics != null){
            	//all ok
            } else {
                statusMessage = "getGraphics failed!";
            }
        } else {
        	statusMessage = "createImage failed!";
        }
        
    }

	@Override
	protected final void processKeyEvent(KeyEvent aE) {
		super.processKeyEvent(aE);
		if (aE.getID() == KeyEvent.KEY_PRESSED){
		}
		if (aE.getID() == KeyEvent.KEY_RELEASED){
		}
		if (aE.getID() == KeyEvent.KEY_TYPED){
		}
	}

	/**
	 * Only the attached flag changes; the control is not put into objects.
	 */
	public final void onControlAdded(GraphicControl aControl) {
		aControl.attached = true;
	}

	public final void onControlRemoved(GraphicControl aControl) {
		aControl.attached = false;
	}

	public final void onControlFocused(GraphicControl aControl) {
		if (aControl.isVisible() && aControl.selectable){
			return;
		}
		
		if (aControl.isVisible()){
			return;
		}
		
		for (int i = 0; i < objects.size(); i++) {
			GraphicWindow2 window = (GraphicWindow2)objects.get(i);
			if (window.selectable && window.isVisible()){
				return;
			}
		}
		
	}

}

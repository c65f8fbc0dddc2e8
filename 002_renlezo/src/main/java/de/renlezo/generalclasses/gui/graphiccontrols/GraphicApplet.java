/*
 * Draws a scene into a fixed-size back buffer, copies it to a second image and paints that image
 * onto the applet, scaled when buffer and applet sizes differ. renderFrame is the single drawing
 * path: it runs from an optional timed redraw thread and, when autoRepaint is set, after each key
 * or mouse event. Input goes to the registered GraphicWindow2 objects with pointer coordinates
 * scaled into buffer space, and to an optional GraphicContainer callback. Subclasses supply
 * drawScene. The flags paintReady and destroyed link the drawing loop to paint and to the applet
 * life cycle.
 */
package de.renlezo.generalclasses.gui.graphiccontrols;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JApplet;

public abstract class GraphicApplet extends JApplet {
	/**
	 * Drawing goes to backBufferImage. renderFrame then copies it into offscreenImage, which is
	 * what paint shows.
	 */
	private Graphics		offscreenGraphics;
	private Graphics		backBufferGraphics;

	private Image		offscreenImage;
	private Image		backBufferImage;

	/**
	 * Buffer size is the drawing resolution and applet size is the shown size.
	 */
	private int			bufferWidth = 0, bufferHeight = 0;
	private int			appletWidth = 0, appletHeight = 0;
	private KeyHandler keyListener;
    /**
     * Buffer pixels per applet pixel, used to map pointer positions into buffer space.
     */
    double scaleX = 1, scaleY = 1;

	
	
	/**
	 * When true, each handled key or mouse event draws a new frame at once.
	 */
	boolean autoRepaint = false;
	
	/**
	 * Raw list holding only GraphicWindow2 objects; every loop casts its items to that type.
	 */
	private List graphicObjects = new ArrayList();
	
	/**
	 * When set, it takes key events in place of the windows and gets mouse events in addition to
	 * them.
	 */
	private GraphicContainer callback = null;
	
	/**
	 * False while renderFrame draws, so paint returns without drawing during that span.
	 */
	private boolean paintReady = false; 
	
	/**
	 * Set by destroy. The redraw thread ends at its next turn.
	 */
	private volatile boolean destroyed = false;
	
	/**
	 * The scale is buffer size over applet size. For example, a 320 by 240 buffer in a 640 by 480
	 * applet gives 0.5 on each axis. appletWidth and appletHeight must not be zero, or the scale
	 * becomes infinite. Button and motion events get separate MouseHandler instances.
	 */
	public GraphicApplet(long redrawEveryMillisec, boolean autoRepaint, int appletWidth, int appletHeight, int bufferWidth, int bufferHeight){
		super();


		this.bufferWidth = bufferWidth;
		this.bufferHeight = bufferHeight;
		
		this.appletWidth = appletWidth;
		this.appletHeight = appletHeight;
		
        this.autoRepaint = autoRepaint;
        
        scaleX = bufferWidth / (double)appletWidth;
        scaleY = bufferHeight / (double)appletHeight;
        
		this.keyListener = new KeyHandler();
		addKeyListener(this.keyListener);
		addMouseListener(new MouseHandler(this));
		addMouseMotionListener(new MouseHandler(this));

		// Only a positive interval starts the redraw thread. Otherwise frames are drawn only on
		// input when autoRepaint is set. An interrupt is swallowed and the loop goes on until the
		// applet is destroyed.
		if (redrawEveryMillisec > 0){
	        // The anonymous Runnable starts its own thread from its instance initializer and is
	        // not kept anywhere, so setting destroyed is what stops it. The thread starts before
	        // createBuffers below, so its first turn may find no buffers and create them itself.
	        new Runnable(){

	    	private long sleepTime = 0;
	    	private GraphicApplet applet;
	    	private boolean running = false;
	    	
	        { //constructor
	        	this.applet = GraphicApplet.this;
	        	this.sleepTime = redrawEveryMillisec;
	        	
	        	new Thread(this).start();
	        }

	        public final void run(){
	        	while (! running && ! applet.destroyed){
	        		applet.renderFrame();
	                try {
	                	Thread.sleep(sleepTime);
	                } catch (InterruptedException e) {
	                }
	        	}
	        }
	        };
		}
        
        createBuffers();
        
	}
	
	/**
	 * The container is sized to the buffer, not the applet, because it paints into the back
	 * buffer. Passing null routes keys back to the windows.
	 */
	public final void setCallback(GraphicContainer aCallback){
		callback = aCallback;
		if (callback != null){
			callback.setSize(bufferWidth, bufferHeight);
		}
	}
	
	/**
	 * Only stops the redraw loop, which notices after its current sleep; buffers and listeners
	 * stay.
	 */
	@Override
	public void destroy(){
		destroyed = true;
	}
	
	protected final JApplet asApplet(){
		return this;
	}
	
	/**
	 * True between a key's press and its release, with keys matched by the value
	 * GraphicControl.toKey gives.
	 */
	public final boolean isKeyDown(Key aKey){
		return keyListener.isKeyDown(aKey);
	}
	
	private final class KeyHandler implements KeyListener {
		/**
		 * Maps each held Key to TRUE; a key missing from the map is up.
		 */
		private EnumMap pressedKeys = new EnumMap(Key.class);
		private GraphicApplet applet;
		
		{
			this.applet = GraphicApplet.this;
		}
		
		public final boolean isKeyDown(Key aKey){
			return pressedKeys.get(aKey) != null;
		}
		
        /**
         * A held key sends repeated press events. The map check lets only the first through until
         * the release, so windows and callback see one press per hold.
         */
        public final void keyPressed(KeyEvent e){
        	Key key = GraphicControl.toKey(e);
        	Object value = pressedKeys.get(key);
        	if (value != null){
        		return;
        	}
        	pressedKeys.put(key, Boolean.TRUE);
			
			if (applet.callback==null){
		        for (Iterator iterator = graphicObjects.iterator(); iterator.hasNext();){
					GraphicWindow2 window = (GraphicWindow2) iterator.next();
					window.onKeyPressed(GraphicControl.toKey(e), new KeyModifiers(e));
				}
			} else {
				applet.callback.dispatchKey(GraphicControl.toKey(e), new KeyModifiers(e.isShiftDown(), e.isControlDown(), e.isAltDown(), e.isAltGraphDown()));
			}
	        if (autoRepaint){
	    		applet.renderFrame();
	        }
        }
        
        /**
         * The key is removed before dispatch, so isKeyDown already reports it as up to listeners.
         * A release is dispatched even if no press was recorded.
         */
        public final void keyReleased(KeyEvent e){
        	Key key = GraphicControl.toKey(e);
        	pressedKeys.remove(key);
			if (applet.callback==null){
		        for (Iterator iterator = graphicObjects.iterator(); iterator.hasNext();){
					GraphicWindow2 window = (GraphicWindow2) iterator.next();
					window.onKeyReleased(GraphicControl.toKey(e), new KeyModifiers(e));
				}
			} else {
				applet.callback.dispatchKeyRelease(GraphicControl.toKey(e), new KeyModifiers(e));
			}
	        if (autoRepaint){
	    		applet.renderFrame();
	        }
        }
        
        /**
         * Passes the typed character rather than a Key and does not check held keys.
         */
        public final void keyTyped(KeyEvent e) {
	        char key = e.getKeyChar();
			if (applet.callback==null){
		        for (Iterator iterator = graphicObjects.iterator(); iterator.hasNext();){
					GraphicWindow2 window = (GraphicWindow2) iterator.next();
					window.onKeyTyped(e.getKeyChar(), new KeyModifiers(e));
				}
			} else {
				applet.callback.dispatchChar(e.getKeyChar(), new KeyModifiers(e));
			}
	        if (autoRepaint){
	    		applet.renderFrame();
	        }
        }
    }

	/**
	 * Component.createImage returns null while the applet is not displayable, so the images and
	 * their graphics may stay null. renderFrame then calls this again on its next turn.
	 */
	private final void createBuffers() {
        //
        //      Create in-memory image for double buffered rendering.
        //
        this.offscreenImage	= this.createImage(bufferWidth, bufferHeight);
        this.backBufferImage = this.createImage(bufferWidth, bufferHeight);
        //
        //      Create graphics context for rendering.
        //
        this.offscreenGraphics = null;
        if (this.offscreenImage != null){
        	this.offscreenGraphics = this.offscreenImage.getGraphics();
        }
        this.backBufferGraphics = null;
        if (this.backBufferImage != null){
        	this.backBufferGraphics = this.backBufferImage.getGraphics();
        }
}

	
	/**
	 * The order is: the callback updates its state, the subclass draws the scene, then the
	 * callback and each window in list order paint over it, all in the back buffer. Then the back
	 * buffer is copied into offscreenImage and a repaint is queued. When a buffer is missing, this
	 * turn only creates buffers, but the copy and repaint still run if the images now exist.
	 */
	private final void renderFrame(){
		if ((offscreenGraphics == null) || (backBufferGraphics == null)){
			createBuffers();
		} else {
			paintReady = false;
			
			if (callback!=null){
				callback.updateFrame();
			}
	        this.drawScene(this.backBufferGraphics);
	        
			if (callback!=null){
				callback.paint(this.backBufferGraphics);
			}
	        for (Iterator iterator = graphicObjects.iterator(); iterator.hasNext();){
				GraphicWindow2 window = (GraphicWindow2) iterator.next();
				window.paint(this.backBufferGraphics, 0, 0);
			}
	        paintReady = true;
		}
		
        if ( this.backBufferImage != null && this.offscreenGraphics != null ) {
        	this.offscreenGraphics.drawImage(backBufferImage, 0, 0, this);
        }
        
        this.repaint();
	}

	/**
	 * Before buffers exist it fills the applet area grey and shows a notice. While a frame is
	 * being drawn it draws nothing. Otherwise it draws the last frame at 1:1 when the sizes match,
	 * or stretched to the applet size, e.g. 320 by 240 shown at 640 by 480.
	 */
	public final void paint(Graphics g) {
		if (offscreenImage == null){

			g.setColor(Color.GRAY);
			g.fillRect(0, 0, appletWidth, appletHeight);
			g.setColor(Color.BLACK);
			g.drawString("Creating off image...!", 0, 30);
		} else 
	    if (!paintReady){
			return;
	    } else if ((bufferWidth == appletWidth) && (bufferHeight == appletHeight)){
	        g.drawImage(offscreenImage, 0, 0, this);
	    } else{
	        g.drawImage(offscreenImage, 0, 0, appletWidth, appletHeight, this);
	    }

    }


    /**
     * Called from renderFrame with the back buffer's graphics, before the callback and windows
     * paint over it; coordinates are in buffer pixels.
     */
    public abstract void drawScene(Graphics g);


	
    private final class MouseHandler implements MouseListener, MouseMotionListener {
    	private GraphicApplet applet;
    	
    	/**
    	 * BUTTON1 maps to left, BUTTON2 to middle, and any other value, including BUTTON3 and
    	 * NOBUTTON, to right.
    	 */
    	private static MouseButton toMouseButton(MouseEvent e){
    		if (e.getButton() == MouseEvent.BUTTON1){
    			return MouseButton.LEFT_BUTTON;
    		} else if (e.getButton() == MouseEvent.BUTTON2){
    			return MouseButton.MIDDLE_BUTTON;
    		}
			return MouseButton.RIGHT_BUTTON;
    	}

    	public MouseHandler(GraphicApplet applet){
    		this.applet = applet;
    	}
    	
		/**
		 * Windows get buffer-scaled coordinates through onMouseClicked, while the callback gets
		 * the raw applet coordinates; the other handlers here split them the same way.
		 */
		public final void mouseClicked(MouseEvent e){
	        applet.onMouseClicked(e.getX(), e.getY(), toMouseButton(e));
			if (applet.callback != null){
				applet.callback.dispatchClick(e.getX(), e.getY(), toMouseButton(e));
			}
	        if (autoRepaint){
	    		applet.renderFrame();
	        }
		}
		
		public final void mouseEntered(MouseEvent e){
		}
			
		public final void mouseExited(MouseEvent e){
		}

		public final void mousePressed(MouseEvent e){
	        applet.onMousePressed(e.getX(), e.getY(), toMouseButton(e));
			if (applet.callback != null){
				applet.callback.dispatchPress(e.getX(), e.getY(), toMouseButton(e));
			}
	        if (autoRepaint){
	    		applet.renderFrame();
	        }
		}
		
		public final void mouseReleased(MouseEvent e){
	        applet.onMouseReleased(e.getX(), e.getY(), toMouseButton(e));
			if (applet.callback != null){
				applet.callback.dispatchRelease(e.getX(), e.getY(), toMouseButton(e));
			}
	        if (autoRepaint){
	    		applet.renderFrame();
	        }
		}
		
		/**
		 * A drag is handled as a plain move, and the button is not passed on.
		 */
		public final void mouseDragged(MouseEvent e){
	        applet.onMouseMoved(e.getX(), e.getY());
			if (applet.callback != null){
				applet.callback.dispatchMove(e.getX(), e.getY());
			}
	        if (autoRepaint){
	    		applet.renderFrame();
	        }
	    }

	    public final void mouseMoved(MouseEvent e){
	        applet.onMouseMoved(e.getX(), e.getY());
			if (applet.callback != null){
				applet.callback.dispatchMove(e.getX(), e.getY());
			}
	        if (autoRepaint){
	    		applet.renderFrame();
	        }
	    }

    }

    /**
     * The compound assignment casts the scaled value back to int, truncating it: with scale 0.5, a
     * click at x 101 becomes 50. Each window gets either an inside or an outside click, and middle
     * clicks reach no window.
     */
    private void onMouseClicked(int x, int y, MouseButton mouseButton){
    	x *= scaleX;
    	y *= scaleY;
        for (Iterator iterator = graphicObjects.iterator(); iterator.hasNext();){
			GraphicWindow2 window = (GraphicWindow2) iterator.next();
			if (window.isPointerInside(x, y, 0, 0)){
				if (mouseButton == MouseButton.LEFT_BUTTON){
					window.onPointerClicked(x, y, 0, 0);
				} else if (mouseButton == MouseButton.RIGHT_BUTTON){
					window.onRightPointerClicked(x, y, 0, 0);
				}
			} else {
				if (mouseButton == MouseButton.LEFT_BUTTON){
					window.onPointerClickedOutside(x, y, 0, 0);
				} else if (mouseButton == MouseButton.RIGHT_BUTTON){
					window.onRightPointerClickedOutside(x, y, 0, 0);
				}
			}
		}
    }

    
    public final void clearObjects(){
    	graphicObjects.clear();
    }

    /**
     * Windows are painted and get input in insertion order; a window added twice is handled twice.
     */
    public final void addObject(GraphicWindow2 aWindow){
    	graphicObjects.add(aWindow);
    }

    /**
     * After its move callback, every window, inside or not, also gets offsetChildren(0, 0).
     */
    private void onMouseMoved(int x, int y){
    	x *= scaleX;
    	y *= scaleY;
        for (Iterator iterator = graphicObjects.iterator(); iterator.hasNext();){
			GraphicWindow2 window = (GraphicWindow2) iterator.next();
			if (window.isPointerInside(x, y, 0, 0)){
				window.onPointerMoved(x, y, 0, 0);
			} else {
				window.onPointerMovedOutside(x, y, 0, 0);
			}
			window.offsetChildren(0, 0);
		}
    }

    /**
     * Same scaling and inside or outside split as onMouseClicked, applied to presses.
     */
    private void onMousePressed(int x, int y, MouseButton mouseButton){
    	x *= scaleX;
    	y *= scaleY;
        for (Iterator iterator = graphicObjects.iterator(); iterator.hasNext();){
			GraphicWindow2 window = (GraphicWindow2) iterator.next();
			if (window.isPointerInside(x, y, 0, 0)){
				if (mouseButton == MouseButton.LEFT_BUTTON){
					window.onPointerPressed(x, y, 0, 0);
				} else if (mouseButton == MouseButton.RIGHT_BUTTON){
					window.onRightPointerPressed(x, y, 0, 0);
				}
			} else {
				if (mouseButton == MouseButton.LEFT_BUTTON){
					window.onPointerPressedOutside(x, y, 0, 0);
				} else if (mouseButton == MouseButton.RIGHT_BUTTON){
					window.onRightPointerPressedOutside(x, y, 0, 0);
				}
			}

		}
    }

    /**
     * Inside or outside is judged by the release position, not the press position.
     */
    private void onMouseReleased(int x, int y, MouseButton mouseButton){
    	x *= scaleX;
    	y *= scaleY;
        for (Iterator iterator = graphicObjects.iterator(); iterator.hasNext();){
			GraphicWindow2 window = (GraphicWindow2) iterator.next();
			if (window.isPointerInside(x, y, 0, 0)){
				if (mouseButton == MouseButton.LEFT_BUTTON){
					window.onPointerReleased(x, y, 0, 0);
				} else if (mouseButton == MouseButton.RIGHT_BUTTON){
					window.onRightPointerReleased(x, y, 0, 0);
				}
			} else {
				if (mouseButton == MouseButton.LEFT_BUTTON){
					window.onPointerReleasedOutside(x, y, 0, 0);
				} else if (mouseButton == MouseButton.RIGHT_BUTTON){
					window.onRightPointerReleasedOutside(x, y, 0, 0);
				}
			}
		}
    }

    /**
     * These return the logical applet size given to the constructor, not the laid-out size, which
     * getRealHeight and getRealWidth give.
     */
    public final int getHeight(){
    	return appletHeight;
    }

	public final int getWidth(){
    	return appletWidth;
    }

	public final int getRealHeight(){
    	return super.getHeight();
    }

	public final int getRealWidth(){
    	return super.getWidth();
    }



	
}

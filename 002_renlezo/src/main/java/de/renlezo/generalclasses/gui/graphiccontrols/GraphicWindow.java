/*
 * Puts a GraphicApplet in the centre of a JFrame on the first screen device and shows it either as
 * a normal window of the given size or in full-screen mode. The constructor only builds the frame.
 * open shows it and, in full-screen mode, switches the display to the mode matching width, height
 * and colour depth. Closing the frame exits the JVM, and activating it hands keyboard focus to the
 * applet.
 */
package de.renlezo.generalclasses.gui.graphiccontrols;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public final class GraphicWindow{
	
	private JFrame frame = null;
	private GraphicApplet applet = null;
	private boolean fullScreen = false;
    private GraphicsDevice		device				= null;
	private ColorDepth depth;
	private int width;
	private int height;
	
	public GraphicWindow(String title, boolean fullScreen, int width, int height, ColorDepth depth, GraphicApplet applet){
		super();
		
		this.fullScreen = fullScreen;
		this.applet = applet;
		this.depth = depth;
		this.width = width;
		this.height = height;
		
		// Index 0 is the first device the environment lists, and it is used for both modes.
		device = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0];
		
		if (fullScreen){
			frame = new JFrame(device.getDefaultConfiguration());
		} else {
			frame = new JFrame();
		}
		
		frame.setLayout(new BorderLayout());
		
		frame.setTitle(title);

		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);                
		frame.getContentPane().add(applet.asApplet(), BorderLayout.CENTER);
        frame.addWindowListener(new WindowAdapter() {
			public final void windowActivated(WindowEvent e){
				// Without focus, the applet's key listener would get no key events.
				GraphicWindow.this.applet.requestFocusInWindow(); 
            }

        });

	}

	/**
	 * In full-screen mode the display mode must match width, height and bit depth exactly, or an
	 * Exception naming them is thrown after the frame is already shown. Without full-screen
	 * support the frame is packed and shown as a window, but the mode search still runs.
	 */
	public final void open() throws Exception{
		if (fullScreen){
			
		    boolean fullScreenPossible = device.isFullScreenSupported();
		    // setUndecorated is only allowed while the frame is not displayable, so it must come
		    // before the frame is shown.
		    frame.setUndecorated(true);
		    frame.setResizable(false);
			       
			    if (fullScreenPossible) {
			        // Full-screen mode.
			    	device.setFullScreenWindow(frame);
			        frame.validate();
			    } else {
			        // Windowed mode.
			        frame.pack();
			        frame.setVisible(true);
			    }
			    
	            // Stays 0 when depth is null, and the message then reports 0 bit.
	            int bits = 0;
	            // Find desired color depth.
	            if (depth == ColorDepth.DEPTH_8_BIT) {
	                bits = 8;
	            } else if (depth == ColorDepth.DEPTH_16_BIT) {
	                bits = 16;
	            } else if (depth == ColorDepth.DEPTH_32_BIT) {
	                bits = 32;
	            }
				DisplayMode[] displayModes = device.getDisplayModes();
	
				// Run through all the display modes
				for (int i = 0; i < displayModes.length; i++) {
	
					// Check if this modes matches our requested mode
					if ((displayModes[i].getWidth() == width) && (displayModes[i].getHeight() == height) && (displayModes[i].getBitDepth() == bits)) {
	
						// If it fits, change the display mode and leave
						device.setDisplayMode(displayModes[i]);
						frame.setSize(new Dimension(displayModes[i].getWidth(), displayModes[i].getHeight()));
			            frame.validate();

						return;
					}
				}
				throw new Exception("Graphic mode not supported: width = " + width + ", height = " + height + ", color depth = " + bits + " bit");

		} else {
			// For a JFrame this size includes the window decorations.
			frame.setSize(width, height);
			frame.setVisible(true);
		}
	}

    
}

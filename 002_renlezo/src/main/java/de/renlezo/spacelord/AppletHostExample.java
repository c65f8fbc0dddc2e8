package de.renlezo.spacelord;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.JFrame;

import de.renlezo.spacelord.gui.SpaceLordApplet;

/**
 * Example of the part a browser plays for SpaceLordApplet, and no more: it gives the applet an
 * AppletStub whose code base is the first argument, calls init() and start(), and shows the applet
 * in a 1024x768 frame.
 *
 *     java -cp SpaceLord.jar de.renlezo.spacelord.AppletHostExample http://www.game-site.example/
 */
@SuppressWarnings({"deprecation", "removal"})
public class AppletHostExample {

	public static void main(String[] args) throws Exception {
		final URL codeBase = new URL(args[0]);
		SpaceLordApplet applet = new SpaceLordApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() {
				return true;
			}

			public URL getDocumentBase() {
				return codeBase;
			}

			public URL getCodeBase() {
				return codeBase;
			}

			public String getParameter(String name) {
				return null;
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int width, int height) {
			}
		});
		applet.init();
		applet.start();

		JFrame frame = new JFrame("SpaceLord");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(applet);
		frame.getContentPane().setPreferredSize(new Dimension(1024, 768));
		frame.pack();
		frame.setVisible(true);
		applet.requestFocusInWindow();
	}
}

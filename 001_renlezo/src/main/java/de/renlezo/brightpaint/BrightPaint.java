package de.renlezo.brightpaint;

import de.renlezo.brightpaint.ui.MainFrame;

import javax.swing.SwingUtilities;

/**
 * Opens the main window on the Swing thread. BrightPaintStarter calls this once there is enough
 * memory.
 */
public final class BrightPaint {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new MainFrame().setVisible(true);
			}
		});
	}
}

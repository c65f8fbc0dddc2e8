/*
 * Holds only the MainFrame reference. Each resize event triggers storeWindowSize and a debug log
 * entry, and the three other ComponentListener callbacks are left empty.
 */
package de.renlezo.brightpaint.ui;

import de.renlezo.generalclasses.core.Log;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Relays window resizes to MainFrame.storeWindowSize. Hiding, showing and moving change no size.
 */
final class MainFrameResizeListener implements ComponentListener {
	private MainFrame mainFrame;

	MainFrameResizeListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	@Override
	public final void componentHidden(ComponentEvent e) {

	}

	@Override
	public final void componentMoved(ComponentEvent e) {

	}

	@Override
	public final void componentResized(ComponentEvent e) {
		// Runs on every resize event, so the stored size is always the last one reported.
		this.mainFrame.storeWindowSize();
		Log.debug("BrightPaintMainFrame.java", "componentResized", "resized");
	}

	@Override
	public final void componentShown(ComponentEvent e) {

	}

}

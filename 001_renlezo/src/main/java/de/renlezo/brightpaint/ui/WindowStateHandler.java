package de.renlezo.brightpaint.ui;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

/**
 * Stores the window size after the window is maximized or restored.
 */
final class WindowStateHandler implements WindowStateListener {

	private MainFrame mainFrame;

	WindowStateHandler(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	@Override
	public final void windowStateChanged(WindowEvent e) {
		this.mainFrame.storeWindowSize();
	}

}

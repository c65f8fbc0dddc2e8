/*
 * Relays each point the image viewer reports to the main window, passing the x and y coordinates
 * through unchanged.
 */
package de.renlezo.brightpaint.ui;

import de.renlezo.brightpaint.ui.widgets.PointListener;

/**
 * Passes clicks on the image to MainFrame.imageViewerMouseClicked.
 */
final class ImageClickListener implements PointListener {

	private MainFrame mainWindow;

	ImageClickListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void onClick(int x, int y) {
		mainWindow.imageViewerMouseClicked(x, y);
	}

}

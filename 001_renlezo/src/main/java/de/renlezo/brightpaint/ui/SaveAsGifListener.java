package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.exportImage with GIF; the event is ignored.
 */
final class SaveAsGifListener implements ActionListener {

	private MainFrame mainWindow;

	SaveAsGifListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		mainWindow.exportImage(ImageFormat.GIF);
	}

}

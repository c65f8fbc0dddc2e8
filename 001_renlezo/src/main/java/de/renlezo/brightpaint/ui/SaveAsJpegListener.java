package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.exportImage with JPEG; the event is ignored.
 */
final class SaveAsJpegListener implements ActionListener {

	private MainFrame mainWindow;

	SaveAsJpegListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		mainWindow.exportImage(ImageFormat.JPEG);
	}

}

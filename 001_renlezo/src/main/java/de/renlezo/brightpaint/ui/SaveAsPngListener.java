package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.exportImage with PNG; the event is ignored.
 */
final class SaveAsPngListener implements ActionListener {

	private MainFrame mainWindow;

	SaveAsPngListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		mainWindow.exportImage(ImageFormat.PNG);
	}

}

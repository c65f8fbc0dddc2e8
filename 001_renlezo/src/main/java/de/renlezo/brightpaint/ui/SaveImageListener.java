package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.saveImage; the event's details are ignored.
 */
final class SaveImageListener implements ActionListener {

	private MainFrame mainWindow;

	SaveImageListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		mainWindow.saveImage();
	}

}

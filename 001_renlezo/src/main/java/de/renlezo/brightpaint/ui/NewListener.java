package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.createNewImage; the event's details are ignored.
 */
final class NewListener implements ActionListener {

	private MainFrame mainWindow;

	NewListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		mainWindow.createNewImage();
	}

}

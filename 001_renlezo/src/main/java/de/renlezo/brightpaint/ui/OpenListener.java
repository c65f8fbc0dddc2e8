package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.openImage; the event's details are ignored.
 */
final class OpenListener implements ActionListener {

	private MainFrame mainWindow;

	OpenListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		mainWindow.openImage();
	}

}

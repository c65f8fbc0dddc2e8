package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.showAbout; the event's details are ignored.
 */
final class ShowAboutListener implements ActionListener {

	private MainFrame mainWindow;

	ShowAboutListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		mainWindow.showAbout();
	}

}

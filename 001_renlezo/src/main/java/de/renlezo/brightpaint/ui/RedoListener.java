package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.redo; the event's details are ignored.
 */
final class RedoListener implements ActionListener {

	private MainFrame mainWindow;

	RedoListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		mainWindow.redo();
	}

}

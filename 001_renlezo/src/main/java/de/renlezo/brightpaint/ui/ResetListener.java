package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.reset; the event's details are ignored.
 */
final class ResetListener implements ActionListener {

	private MainFrame mainWindow;

	ResetListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		mainWindow.reset();
	}

}

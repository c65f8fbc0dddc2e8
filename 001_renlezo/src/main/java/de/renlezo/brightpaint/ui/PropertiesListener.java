package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.editImageProperties; the event's details are ignored.
 */
final class PropertiesListener implements ActionListener {

	private MainFrame mainWindow;

	PropertiesListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		mainWindow.editImageProperties();
	}

}

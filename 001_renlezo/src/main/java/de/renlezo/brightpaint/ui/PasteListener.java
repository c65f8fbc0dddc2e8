package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.pasteImage; the event's details are ignored.
 */
final class PasteListener implements ActionListener {

	private MainFrame mainWindow;

	PasteListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		mainWindow.pasteImage();
	}

}

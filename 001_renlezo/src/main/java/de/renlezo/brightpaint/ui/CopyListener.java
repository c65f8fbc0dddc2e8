package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.copyLayer; the event's details are ignored.
 */
final class CopyListener implements ActionListener {

	private MainFrame mainWindow;

	CopyListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		mainWindow.copyLayer();
	}

}

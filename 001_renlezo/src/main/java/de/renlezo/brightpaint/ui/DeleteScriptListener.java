package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.deleteSelectedScript; the event's details are ignored.
 */
final class DeleteScriptListener implements ActionListener {

	private MainFrame mainWindow;

	DeleteScriptListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		mainWindow.deleteSelectedScript();
	}

}

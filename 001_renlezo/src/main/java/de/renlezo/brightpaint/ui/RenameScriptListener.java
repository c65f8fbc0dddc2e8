package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.renameSelectedScript; the event's details are ignored.
 */
final class RenameScriptListener implements ActionListener {

	private MainFrame mainWindow;

	RenameScriptListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		mainWindow.renameSelectedScript();
	}

}

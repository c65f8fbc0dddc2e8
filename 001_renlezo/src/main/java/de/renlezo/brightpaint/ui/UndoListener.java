/*
 * Forwards every action to MainFrame.undo, ignoring the event; the window is fixed at
 * construction.
 */
package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UndoListener implements ActionListener {

	private MainFrame mainWindow;

	UndoListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		mainWindow.undo();
	}

}

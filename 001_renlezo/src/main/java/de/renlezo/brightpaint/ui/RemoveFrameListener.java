package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.removeSelectedFrame; the event's details are ignored.
 */
final class RemoveFrameListener implements ActionListener {

	private MainFrame mainWindow;

	RemoveFrameListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		mainWindow.removeSelectedFrame();
	}

}

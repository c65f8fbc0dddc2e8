package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.addFrame; the event's details are ignored.
 */
final class AddFrameListener implements ActionListener {

	private MainFrame mainWindow;

	AddFrameListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		mainWindow.addFrame();
	}

}

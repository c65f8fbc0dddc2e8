package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.askLayerOpacity; the event's details are ignored.
 */
final class OpacityListener implements ActionListener {

	private MainFrame mainWindow;

	OpacityListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		mainWindow.askLayerOpacity();
	}

}

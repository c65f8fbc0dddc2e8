package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.addLayer; the event's details are ignored.
 */
final class AddLayerListener implements ActionListener {

	private MainFrame mainWindow;

	AddLayerListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		mainWindow.addLayer();
	}

}

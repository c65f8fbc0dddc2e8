package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.removeSelectedLayer; the event's details are ignored.
 */
final class RemoveLayerListener implements ActionListener {

	private MainFrame mainWindow;

	RemoveLayerListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		mainWindow.removeSelectedLayer();
	}

}

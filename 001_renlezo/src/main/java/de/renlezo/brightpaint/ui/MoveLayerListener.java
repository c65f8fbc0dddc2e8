package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.moveSelectedLayer with the direction given at creation: -1 moves up,
 * 1 moves down.
 */
final class MoveLayerListener implements ActionListener {

	private MainFrame mainWindow;
	private int direction;

	MoveLayerListener(MainFrame mainWindow, int direction) {
		this.mainWindow = mainWindow;
		this.direction = direction;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		mainWindow.moveSelectedLayer(direction);
	}

}

package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.moveSelectedFrame with the direction given at creation: -1 moves up,
 * 1 moves down.
 */
final class MoveFrameListener implements ActionListener {

	private MainFrame mainWindow;
	private int direction;

	MoveFrameListener(MainFrame mainWindow, int direction) {
		this.mainWindow = mainWindow;
		this.direction = direction;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		mainWindow.moveSelectedFrame(direction);
	}

}

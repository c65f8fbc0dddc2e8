package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to ScriptEditor.zoom; the event's details are ignored.
 */
final class ZoomInListener implements ActionListener {

	private ScriptEditor animationWindow;

	ZoomInListener(ScriptEditor animationWindow) {
		this.animationWindow = animationWindow;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		animationWindow.zoom();
	}

}

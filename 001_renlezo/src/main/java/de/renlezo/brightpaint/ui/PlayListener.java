package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to ScriptEditor.runScript; the event's details are ignored.
 */
final class PlayListener implements ActionListener {

	private ScriptEditor animationWindow;

	PlayListener(ScriptEditor animationWindow) {
		this.animationWindow = animationWindow;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		animationWindow.runScript();
	}

}

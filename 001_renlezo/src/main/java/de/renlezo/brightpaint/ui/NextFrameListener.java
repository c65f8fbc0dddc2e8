package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes 1 to moveSelectedParameter, where PreviousFrameListener passes -1 instead.
 */
final class NextFrameListener implements ActionListener {

	private ScriptEditor animationWindow;

	NextFrameListener(ScriptEditor animationWindow) {
		this.animationWindow = animationWindow;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		animationWindow.moveSelectedParameter(1);
	}

}

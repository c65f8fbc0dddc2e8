package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to ScriptEditor.chooseIcon; the event's details are ignored.
 */
final class SetIconListener implements ActionListener {

	private ScriptEditor editor;

	SetIconListener(ScriptEditor editor) {
		this.editor = editor;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		editor.chooseIcon();
	}

}

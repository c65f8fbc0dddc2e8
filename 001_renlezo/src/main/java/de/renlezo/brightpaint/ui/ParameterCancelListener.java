package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to ScriptParameterEditor.cancel; the event's details are ignored.
 */
final class ParameterCancelListener implements ActionListener {

	private ScriptParameterEditor editor;

	ParameterCancelListener(ScriptParameterEditor editor) {
		this.editor = editor;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		editor.cancel();
	}

}

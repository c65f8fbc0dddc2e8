package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to ScriptParameterEditor.confirm; the event's details are ignored.
 */
final class ParameterOkListener implements ActionListener {

	private ScriptParameterEditor editor;

	ParameterOkListener(ScriptParameterEditor editor) {
		this.editor = editor;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		editor.confirm();
	}

}

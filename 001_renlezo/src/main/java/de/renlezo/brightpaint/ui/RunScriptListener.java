package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to ScriptEditor.runScript; the event's details are ignored.
 */
final class RunScriptListener implements ActionListener {

	private ScriptEditor editor;

	RunScriptListener(ScriptEditor editor) {
		this.editor = editor;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		editor.runScript();
	}

}

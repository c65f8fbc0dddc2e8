package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to ScriptEditor.save; the event's details are ignored.
 */
final class SaveScriptListener implements ActionListener {

	private ScriptEditor editor;

	SaveScriptListener(ScriptEditor editor) {
		this.editor = editor;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		editor.save();
	}

}

package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to ScriptEditor.saveAs; the event's details are ignored.
 */
final class SaveScriptAsListener implements ActionListener {

	private ScriptEditor editor;

	SaveScriptAsListener(ScriptEditor editor) {
		this.editor = editor;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		editor.saveAs();
	}

}

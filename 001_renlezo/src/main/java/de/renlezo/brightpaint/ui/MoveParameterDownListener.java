/*
 * Keeps the editor given at construction and, on each action from any source, moves that editor's
 * selected parameter one step.
 */
package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes 1 to moveSelectedParameter, where MoveParameterUpListener passes -1 instead.
 */
final class MoveParameterDownListener implements ActionListener {

	private ScriptEditor editor;

	MoveParameterDownListener(ScriptEditor editor) {
		this.editor = editor;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		editor.moveSelectedParameter(1);
	}

}

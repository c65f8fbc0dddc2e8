/*
 * Decides on closing the script editor, which does nothing by itself on close. It hides the editor
 * at once when nothing changed, and otherwise only after a YES to a warning. It also moves
 * keyboard focus into the text area when the window opens.
 */
package de.renlezo.brightpaint.ui;

import de.renlezo.generalclasses.styledcomponents.gui.DialogAnswer;
import de.renlezo.generalclasses.styledcomponents.gui.DialogMessageType;
import de.renlezo.generalclasses.styledcomponents.gui.OptionType;
import de.renlezo.generalclasses.styledcomponents.gui.StyledOptionPane;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ScriptEditorWindowListener extends WindowAdapter {
	
	private ScriptEditor editor;
	
	ScriptEditorWindowListener(ScriptEditor editor){
		this.editor = editor;
	}
	
	@Override
	public final void windowOpened(WindowEvent e) {
		this.editor.textArea.requestFocusInWindow();
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		// Both checks are needed. The text comparison catches unsaved typing, and the flag catches
		// parameter and icon changes that leave the text equal. Text that was edited and then
		// restored exactly passes the first check. Answering anything but YES keeps the editor
		// open.
		if (this.editor.savedText.equals(editor.textArea.getText()) && !editor.modified){
			editor.setVisible(false);
		} else {
			DialogAnswer answer = StyledOptionPane.showOptionDialog(editor, "Close without saving changed?", "Confirm Close", OptionType.YES_NO_OPTION, DialogMessageType.WARNING_MESSAGE);
			if (answer == DialogAnswer.YES){
				editor.setVisible(false);
			}
		}
	}

}

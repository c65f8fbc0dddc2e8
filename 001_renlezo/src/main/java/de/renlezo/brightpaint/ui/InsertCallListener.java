package de.renlezo.brightpaint.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Inserts the call of the painting function selected in the script editor. A click changes the
 * selection in two steps, so only the final one inserts.
 */
final class InsertCallListener implements ListSelectionListener {
	private ScriptEditor editor;
	
	InsertCallListener(ScriptEditor editor){
		this.editor = editor;
	}
	
	@Override
	public final void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting()) {
			this.editor.insertSelectedMethodCall();
		}
	}


}

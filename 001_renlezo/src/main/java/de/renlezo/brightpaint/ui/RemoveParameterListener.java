/*
 * Handles the Remove button by removing the selected row's parameter from the script by its
 * variable name, without asking for confirmation, and then refreshing the table. Without a
 * selection it does nothing.
 */
package de.renlezo.brightpaint.ui;

import de.renlezo.brightpaint.model.Parameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveParameterListener implements ActionListener {
	private ScriptEditor editor;
	
	RemoveParameterListener(ScriptEditor editor){
		this.editor = editor;
	}
	@Override
	public final void actionPerformed(ActionEvent e) {
		Parameter paramToBeDeleted = (Parameter) this.editor.parametersTable.getSelectedRowObject();
		if (paramToBeDeleted != null){
			this.editor.modified = true;
			this.editor.script.removeParameter(paramToBeDeleted.getVariableName());
			this.editor.updateParametersTable();
		}
		
	}

}

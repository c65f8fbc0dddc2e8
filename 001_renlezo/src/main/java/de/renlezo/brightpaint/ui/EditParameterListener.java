/*
 * Handles the Edit button by opening the parameter dialog prefilled from the parameter in the
 * selected table row. Unless cancelled, it replaces that parameter in the script, looked up by its
 * old variable name. Without a selection nothing happens.
 */
package de.renlezo.brightpaint.ui;

import de.renlezo.brightpaint.model.Parameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditParameterListener implements ActionListener {
	private ScriptEditor editor;
	
	EditParameterListener(ScriptEditor editor){
		this.editor = editor;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		Parameter selectedParameter = (Parameter) this.editor.parametersTable
				.getSelectedRowObject();
		if (selectedParameter != null) {
			ScriptParameterEditor parameterEditor = new ScriptParameterEditor(
					this.editor, selectedParameter.type, selectedParameter
											.getVariableName(),
					selectedParameter.getDescription());
			parameterEditor.setVisible(true);
			if (!parameterEditor.isCancelled()){
				// modified is set before the update, so it stays set even when updateParameter
				// throws and the table is not refreshed.
				this.editor.modified = true;
				Parameter newParameter = new Parameter(parameterEditor.getParameterType(), parameterEditor.getDescription().trim(), parameterEditor.getVariableName().trim());
				try {
					// The old variable name is the key, so a renamed variable still finds the
					// entry it replaces.
					this.editor.script.updateParameter(selectedParameter.getVariableName(), newParameter);
				} catch (Exception ex){
					this.editor.errorHandler.showErrorDetails("Could not update parameter", ex);
					return;
				}
				this.editor.updateParametersTable();
			}
		}
	}

}

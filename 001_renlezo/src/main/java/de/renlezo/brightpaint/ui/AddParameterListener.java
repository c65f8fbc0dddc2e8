/*
 * Handles the script editor's Add button by opening a modal parameter dialog prefilled with a
 * STRING parameter named myVariable. Unless that dialog is cancelled, it builds a Parameter from
 * the trimmed input and appends it to the edited script.
 */
package de.renlezo.brightpaint.ui;

import de.renlezo.brightpaint.model.Parameter;
import de.renlezo.brightpaint.model.ParameterType;
import de.renlezo.generalclasses.core.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddParameterListener implements ActionListener {
	private ScriptEditor editor;
	
	AddParameterListener(ScriptEditor editor){
		this.editor = editor;
	}
	@Override
	public final void actionPerformed(ActionEvent e) {
		ScriptParameterEditor parameterEditor = new ScriptParameterEditor(this.editor,
				ParameterType.STRING, "myVariable", "Description of my parameter");
		parameterEditor.setVisible(true);
		if (!parameterEditor.isCancelled()){
			Parameter newParameter = new Parameter(parameterEditor.getParameterType(), parameterEditor.getDescription().trim(), parameterEditor.getVariableName().trim());
			try {
				// If the script rejects the parameter, the error is shown and the method returns.
				// The modified flag and the table refresh follow only a successful add, so the
				// close prompt is unaffected by a failed one.
				this.editor.script.addParameter(newParameter);
			} catch (Exception ex){
				this.editor.errorHandler.showErrorDetails("Could not add parameter", ex);
				return;
			}
			this.editor.modified = true;
			Log.debug("ScriptEditor.java", "addParameterActionPerformed", "parameter added");
			this.editor.updateParametersTable();
		}
	}
	

}

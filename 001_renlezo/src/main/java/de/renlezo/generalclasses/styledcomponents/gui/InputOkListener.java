package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates to the dialog's static action handler, the same one InputFieldListener uses.
 */
final class InputOkListener implements ActionListener {
	
	private InputDialog owner;
	
	InputOkListener(InputDialog p_owner) {
		owner = p_owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
		InputDialog.confirm(owner);
	}
	
}

package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates to the dialog's static action handler, the same one DialogOkListener uses.
 */
final class DialogCancelListener implements ActionListener {
	
	private InputDialog owner;
	
	DialogCancelListener(InputDialog p_owner) {
		owner = p_owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
		InputDialog.confirm(owner);
	}
	
}

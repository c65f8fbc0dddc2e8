package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates to the dialog's static action handler, the same one DialogCancelListener uses.
 */
final class DialogOkListener implements ActionListener {
	
	private InputDialog owner;
	
	DialogOkListener(InputDialog p_owner) {
		owner = p_owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		InputDialog.confirm(owner);
	}
	
}

package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates to the dialog's static action handler, the same one InputOkListener uses.
 */
final class InputFieldListener implements ActionListener {
	
	private InputDialog owner;
	
	InputFieldListener(InputDialog p_owner) {
		owner = p_owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		InputDialog.confirm(owner);
	}
	
}

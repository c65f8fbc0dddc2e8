/*
 * Calls cancel on the owning input dialog for each action event, such as a click on the cancel
 * button.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InputCancelListener implements ActionListener {
	
	private InputDialog owner;
	
	InputCancelListener(InputDialog p_owner) {
		owner = p_owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.cancel();
	}
	
}

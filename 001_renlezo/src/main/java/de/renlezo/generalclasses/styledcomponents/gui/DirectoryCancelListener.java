/*
 * Cancels the directory dialog on each action event by passing the owner to the static
 * DirectorySelectionDialog.cancelSelection.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DirectoryCancelListener implements ActionListener {
	
	private DirectorySelectionDialog owner;
	
	DirectoryCancelListener(DirectorySelectionDialog p_owner) { owner = p_owner; }
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		DirectorySelectionDialog.cancelSelection(owner);
	}
}

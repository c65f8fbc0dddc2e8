/*
 * Calls updatePathField on the directory dialog when Enter is pressed, after the inherited
 * keyPressed has run; all other keys are ignored.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class EnterKeyAdapter extends KeyAdapter {
	
	private DirectorySelectionDialog owner;
	
	EnterKeyAdapter(DirectorySelectionDialog p_owner) {
		owner = p_owner;
	}
	@Override
	public final void keyPressed(KeyEvent e) {
		super.keyPressed(e);
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			owner.updatePathField();
		}
	}
	
}

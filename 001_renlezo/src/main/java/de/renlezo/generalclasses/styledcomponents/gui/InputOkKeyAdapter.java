/*
 * Forwards every key press to the static InputDialog.handleKey with the owning dialog, just as the
 * cancel key adapter does.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class InputOkKeyAdapter extends KeyAdapter {
	
	private InputDialog owner;
	
	InputOkKeyAdapter(InputDialog p_owner) {
		owner = p_owner;
	}
	
	@Override
	public final void keyPressed(KeyEvent evt) {
		InputDialog.handleKey(owner, evt);
	}
	
}

/*
 * Passes each typed key, with the owning text area, to the static StyledTextArea.refreshOnKey;
 * presses and releases are ignored.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class OwnerKeyAdapter extends KeyAdapter {
	
	private StyledTextArea owner;
	
	OwnerKeyAdapter(StyledTextArea p_owner) {
		owner = p_owner;
	}
	
	@Override
	public final void keyTyped(KeyEvent ev) {
		StyledTextArea.refreshOnKey(owner, ev);
	}
}

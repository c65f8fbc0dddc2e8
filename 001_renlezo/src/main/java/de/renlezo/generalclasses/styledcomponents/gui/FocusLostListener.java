/*
 * Clears the pressed state of the owning StyledButton through updatePressedState whenever the
 * button loses focus.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class FocusLostListener extends FocusAdapter {
	FocusLostListener(StyledButton styledButton) {
		owner = styledButton;
	}
	private StyledButton owner;
	
	@Override
	public final void focusLost(FocusEvent event) {
		StyledButton.updatePressedState(owner, false);
	}

}

/*
 * Mirrors the mouse button on the owning StyledButton: a press sets its pressed state and a
 * release clears it, both through updatePressedState.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PressReleaseListener extends MouseAdapter {
	PressReleaseListener(StyledButton styledButton) {
		owner = styledButton;
	}
	private StyledButton owner;
	
	@Override
	public final void mousePressed(MouseEvent event) {
		StyledButton.updatePressedState(owner, true);
	}

	@Override
	public final void mouseReleased(MouseEvent event) {
		StyledButton.updatePressedState(owner, false);
	}


}

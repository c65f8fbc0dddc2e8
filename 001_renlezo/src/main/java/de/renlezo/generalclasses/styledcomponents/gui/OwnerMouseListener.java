/*
 * Makes the styled text area recompute its style on every mouse event this listener handles.
 * Clicks, presses and releases, and the pointer entering or leaving, each call refreshStyle on the
 * owner, so the shown style can follow the mouse state.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class OwnerMouseListener implements MouseListener  {
	
	private StyledTextArea owner;
	
	OwnerMouseListener(StyledTextArea p_owner) { owner = p_owner; }
	
	@Override
	public final void mouseClicked(MouseEvent e) {
		owner.refreshStyle();
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {
		owner.refreshStyle();
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		owner.refreshStyle();
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		owner.refreshStyle();
	}
	
	@Override
	public final void mouseReleased(MouseEvent e) {
		owner.refreshStyle();
	}
	
}

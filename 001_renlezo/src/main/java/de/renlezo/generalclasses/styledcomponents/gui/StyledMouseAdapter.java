package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class StyledMouseAdapter extends MouseAdapter {
	private StyledScrollBar owner;

	StyledMouseAdapter(StyledScrollBar owner) {
		this.owner = owner;
	}

	public final void mousePressed(MouseEvent e) {
		if (!this.owner.isEnabled())
			return;
		// Button 1 is MouseEvent.BUTTON1, the primary button.
		if (e.getButton() == 1)
			StyledScrollBar.startDrag(this.owner, e.getX(), e.getY());
	}

	public final void mouseReleased(MouseEvent e) {
		if (!this.owner.isEnabled())
			return;
		// Dragging ends on any button release; only a primary release also ends the press.
		StyledScrollBar.setDragging(this.owner, false);
		if (e.getButton() == 1)
			StyledScrollBar.releasePress(this.owner);
	}

	public final void mouseDragged(MouseEvent e) {
		if (!this.owner.isEnabled())
			return;
		if ((e.getButton() == 1) && (this.owner.dragging))
			StyledScrollBar.dragTo(this.owner, e.getPoint());
	}

	public final void mouseMoved(MouseEvent e) {
		if (!this.owner.isEnabled())
			return;
		if ((e.getButton() == 1) && (this.owner.dragging))
			StyledScrollBar.dragTo(this.owner, e.getPoint());
	}
}

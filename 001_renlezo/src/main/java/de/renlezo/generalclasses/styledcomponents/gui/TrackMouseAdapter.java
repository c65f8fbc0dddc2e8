/*
 * Routes mouse events on a scroll bar track to the owning StyledScrollBar and ignores every event
 * while the bar is disabled. A primary press passes local coordinates to trackPressed, a release
 * ends dragging, and motion events go to dragTo only while the owner's dragging flag is set.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TrackMouseAdapter extends MouseAdapter {
	private StyledScrollBar owner;

	TrackMouseAdapter(StyledScrollBar owner) {
		this.owner = owner;
	}

	public final void mousePressed(MouseEvent e) {
		if (!this.owner.isEnabled())
			return;
		// Button 1 is MouseEvent.BUTTON1, the primary button.
		if (e.getButton() == 1)
			this.owner.trackPressed(e.getX(), e.getY());
	}

	public final void mouseReleased(MouseEvent e) {
		if (!this.owner.isEnabled())
			return;
		// Dragging ends on any button release; only a primary release also ends the press.
		this.owner.stopDragging();
		if (e.getButton() == 1)
			this.owner.stopTrackScrolling();
	}

	public final void mouseDragged(MouseEvent e) {
		if (!this.owner.isEnabled())
			return;
		// Requires both the primary button and the owner's dragging flag before moving to the
		// pointer.
		if ((e.getButton() == 1) && (this.owner.dragging))
			this.owner.dragTo(e.getPoint());
	}

	public final void mouseMoved(MouseEvent e) {
		if (!this.owner.isEnabled())
			return;
		if ((e.getButton() == 1) && (this.owner.dragging))
			this.owner.dragTo(e.getPoint());
	}
}

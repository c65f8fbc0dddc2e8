/*
 * Motion listener for a scroll bar track: while the bar is enabled and its dragging flag is set,
 * pointer positions go to dragTo. Moves also need button 1.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class TrackMouseMotionAdapter extends MouseMotionAdapter {
	private StyledScrollBar owner;

	TrackMouseMotionAdapter(StyledScrollBar owner) {
		this.owner = owner;
	}

	/**
	 * Follows the pointer whenever dragging is set, with no button check.
	 */
	public final void mouseDragged(MouseEvent e) {
		if (!this.owner.isEnabled())
			return;
		if (this.owner.dragging)
			this.owner.dragTo(e.getPoint());
	}

	public final void mouseMoved(MouseEvent e) {
		if (!this.owner.isEnabled())
			return;
		if ((e.getButton() == 1) && (this.owner.dragging))
			this.owner.dragTo(e.getPoint());
	}

}

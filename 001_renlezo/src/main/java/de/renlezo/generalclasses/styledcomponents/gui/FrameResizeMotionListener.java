package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Forwards drag and move events separately to the owner, which resizes on a drag and sets the
 * resize cursor on a move.
 */
final class FrameResizeMotionListener extends MouseMotionAdapter {
	private StyledFrame owner;

	FrameResizeMotionListener(StyledFrame owner) {
		this.owner = owner;
	}

	public final void mouseDragged(MouseEvent e) {
		this.owner.resizeByMouse(e);
	}

	public final void mouseMoved(MouseEvent e) {
		this.owner.updateResizeCursor(e);
	}
}

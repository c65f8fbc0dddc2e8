package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Forwards drag and move events separately to the owner, which decides how each one scrolls.
 */
final class ScrollMouseMotionListener extends MouseMotionAdapter {
	private ErrorDialogParent owner;

	ScrollMouseMotionListener(ErrorDialogParent owner) {
		this.owner = owner;
	}

	public final void mouseDragged(MouseEvent e) {
		this.owner.resizeByMouse(e);
	}

	public final void mouseMoved(MouseEvent e) {
		this.owner.updateResizeCursor(e);
	}
}

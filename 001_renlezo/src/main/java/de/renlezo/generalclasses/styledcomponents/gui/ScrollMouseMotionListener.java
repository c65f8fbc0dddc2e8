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
		ErrorDialogParent.dragScroll(this.owner, e);
	}

	public final void mouseMoved(MouseEvent e) {
		ErrorDialogParent.moveScroll(this.owner, e);
	}
}

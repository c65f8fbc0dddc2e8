package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse exit and press back to ErrorDialogParent. Other mouse events are ignored.
 */
final class ParentMouseAdapter extends MouseAdapter 
{

	private ErrorDialogParent parent;

	ParentMouseAdapter(ErrorDialogParent parent) {
		this.parent = parent;
	}

	public final void mouseExited(MouseEvent arg0) {
		this.parent.resetCursor(arg0);
	}

	public final void mousePressed(MouseEvent arg0) {
		this.parent.startResize(arg0);
	}

}

package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse exit and press back to StyledFrame. Other mouse events are ignored.
 */
final class ParentMouseAdapter extends MouseAdapter 
{

	private StyledFrame parent;

	ParentMouseAdapter(StyledFrame parent) {
		this.parent = parent;
	}

	public final void mouseExited(MouseEvent arg0) {
		this.parent.resetCursor(arg0);
	}

	public final void mousePressed(MouseEvent arg0) {
		this.parent.startResize(arg0);
	}

}

/*
 * Mouse adapter on a styled frame that starts a resize when the mouse is pressed and resets the
 * cursor when it leaves.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ParentMouseAdapter extends MouseAdapter 
{

	private StyledFrame parent;

	ParentMouseAdapter(StyledFrame parent) {
		this.parent = parent;
	}

	public final void mouseExited(MouseEvent e) {
		this.parent.resetCursor(e);
	}

	public final void mousePressed(MouseEvent e) {
		this.parent.startResize(e);
	}

}

/*
 * Mouse listener for a styled check box that asks the box's delegate to refresh on press, release
 * and click. The redraw therefore follows each step of a mouse click, while enter and exit are
 * ignored.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class ButtonMouseListener implements MouseListener {

	private StyledCheckBox owner;

	ButtonMouseListener(StyledCheckBox owner) {
		this.owner = owner;
	}

	public final void mouseClicked(MouseEvent e) {
		// A null delegate means there is nothing to refresh, so the event is dropped.
		if (this.owner.delegate != null) {
			this.owner.delegate.refresh();
		}

	}

	public final void mouseEntered(MouseEvent e) {
	}

	public final void mouseExited(MouseEvent e) {
	}

	public final void mousePressed(MouseEvent e) {
		if (this.owner.delegate != null) {
			this.owner.delegate.refresh();
		}

	}

	public final void mouseReleased(MouseEvent e) {
		if (this.owner.delegate != null) {
			this.owner.delegate.refresh();
		}

	}

}

/*
 * Hands every mouse wheel event to StyledScrollPane.onMouseWheel, together with the scroll pane it
 * was created for.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

final class MouseWheelForwarder implements MouseWheelListener {
	MouseWheelForwarder(StyledScrollPane styledScrollPane) {
		this.owner = styledScrollPane;
	}
	private StyledScrollPane owner;

	public final void mouseWheelMoved(MouseWheelEvent event) {
		StyledScrollPane.onMouseWheel(owner, event);
	}

}

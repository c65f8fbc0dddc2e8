/*
 * Calls StyledScrollPane.onResize for its scroll pane on each resize it is told about. The event
 * itself is not passed on.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeListener extends ComponentAdapter{

	ResizeListener(StyledScrollPane styledScrollPane) {
		owner = styledScrollPane;
	}
	private StyledScrollPane owner;
	
	
	@Override
	public final void componentResized(ComponentEvent e) {
		StyledScrollPane.onResize(owner);
	}

}

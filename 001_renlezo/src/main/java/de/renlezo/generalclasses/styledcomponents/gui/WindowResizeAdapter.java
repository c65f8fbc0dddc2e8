/*
 * Passes each resize of the watched component to the static StyledScrollPane.handleResize with its
 * owner; moves, shows and hides are ignored.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class WindowResizeAdapter extends ComponentAdapter {
	
	private StyledScrollPane owner;
	
	WindowResizeAdapter(StyledScrollPane p_owner) { owner = p_owner; }
	
	@Override
	public final void componentResized(ComponentEvent e) {
		StyledScrollPane.handleResize(owner);
	}
}

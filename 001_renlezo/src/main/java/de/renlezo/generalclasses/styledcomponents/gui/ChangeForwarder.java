/*
 * Passes each change event it receives on to StyledScrollPane.onChange, together with the scroll
 * pane it was built for.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ChangeForwarder implements ChangeListener {
	ChangeForwarder(StyledScrollPane styledScrollPane) {
		owner = styledScrollPane;
	}
	private StyledScrollPane owner;
	
	public final void stateChanged(ChangeEvent e) {
		StyledScrollPane.onChange(owner, e);
	}

}

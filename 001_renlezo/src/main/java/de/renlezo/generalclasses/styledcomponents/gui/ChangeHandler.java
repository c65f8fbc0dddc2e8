/*
 * Change listener that re-applies the owning check box's style on each state change, but only once
 * that box has a delegate.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ChangeHandler implements ChangeListener {

	private StyledCheckBox owner;

	ChangeHandler(StyledCheckBox owner) {
		this.owner = owner;
	}

	public final void stateChanged(ChangeEvent evt) {
		if (owner.delegate != null) {
			owner.refreshStyle();
		}
	}

}

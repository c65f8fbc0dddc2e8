/*
 * Repeats a unit scroll on the owning scroll bar for each action event it gets, skipping it while
 * the bar is disabled.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ArrowRepeatListener implements ActionListener {
	private StyledScrollBar owner;

	ArrowRepeatListener(StyledScrollBar owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		if (!this.owner.isEnabled())
			return;
		this.owner.repeatUnitScroll();
	}

}

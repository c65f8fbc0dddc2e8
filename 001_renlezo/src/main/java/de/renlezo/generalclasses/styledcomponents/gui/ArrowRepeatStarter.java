/*
 * On its action event, stops the owner's delay timer so it fires no more and starts the repeat
 * timer in its place.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ArrowRepeatStarter implements ActionListener {
	private StyledScrollBar owner;

	ArrowRepeatStarter(StyledScrollBar owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		this.owner.arrowDelayTimer.stop();
		this.owner.arrowRepeatTimer.start();
	}
}

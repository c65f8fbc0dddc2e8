/*
 * Relays window focus changes to the controller: gaining focus calls focusGained and losing it
 * calls focusLost, and the event itself is ignored.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

final class DialogFocusHandler implements WindowFocusListener {
	private StyledComponentController owner;

	DialogFocusHandler(StyledComponentController owner) {
		this.owner = owner;
	}

	public final void windowGainedFocus(WindowEvent e) {
		this.owner.focusGained();
	}

	public final void windowLostFocus(WindowEvent e) {
		this.owner.focusLost();
	}
}

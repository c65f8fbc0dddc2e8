package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TrackRepeatListener implements ActionListener {
	private StyledScrollBar owner;

	TrackRepeatListener(StyledScrollBar owner) {
		this.owner = owner;
	}

	/**
	 * Ignored while the scroll bar is disabled; otherwise performs one arrow step.
	 */
	public final void actionPerformed(ActionEvent e) {
		if (!this.owner.isEnabled())
			return;
		this.owner.repeatBlockScroll();
	}
}

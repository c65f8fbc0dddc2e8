package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScrollActionListener implements ActionListener {
	private ErrorDialogParent owner;

	ScrollActionListener(ErrorDialogParent owner) {
		this.owner = owner;
	}

	/**
	 * Holds no state; all scrolling logic stays in ErrorDialogParent.
	 */
	public final void actionPerformed(ActionEvent e) {
		this.owner.captureBackground();
	}
}

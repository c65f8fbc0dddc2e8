package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FrameCaptureListener implements ActionListener {
	private StyledFrame owner;

	FrameCaptureListener(StyledFrame owner) {
		this.owner = owner;
	}

	/**
	 * Holds no state; the capture itself stays in StyledFrame.
	 */
	public final void actionPerformed(ActionEvent e) {
		this.owner.captureBackground();
	}
}

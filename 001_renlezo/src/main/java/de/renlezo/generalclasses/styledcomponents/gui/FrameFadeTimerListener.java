package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FrameFadeTimerListener implements ActionListener {
	private StyledFrame owner;

	FrameFadeTimerListener(StyledFrame owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		// Lowers fadeAlpha by fadeStep per tick, clamped at 0. For example, 5 with step 8 gives 0.
		if (this.owner.fadeAlpha <= 0)
			return;
		this.owner.fadeAlpha -= this.owner.fadeStep;
		this.owner.fadeAlpha = Math.max(0, this.owner.fadeAlpha);
		this.owner.repaint();
	}
}

package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScrollRepeatListener implements ActionListener {
	private ErrorDialogParent owner;

	ScrollRepeatListener(ErrorDialogParent owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		// Scrolls back by scrollStep per tick, clamped at 0. For example, offset 5 with step 8
		// gives 0.
		if (this.owner.scrollOffset <= 0)
			return;
		this.owner.scrollOffset -= this.owner.scrollStep;
		this.owner.scrollOffset = Math.max(0, this.owner.scrollOffset);
		this.owner.repaint();
	}
}

/*
 * On each timer tick, lowers the dialog's fadeAlpha by fadeStep, floored at 0, and repaints; once
 * alpha is 0, further ticks change nothing. Starting from 100 with step 5, it takes 20 ticks.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FadeTimerListener implements ActionListener{
	private StyledDialog dialog;
	
	FadeTimerListener(StyledDialog dialog){
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent evt){
		if (dialog.fadeAlpha > 0){
			dialog.fadeAlpha = dialog.fadeAlpha - dialog.fadeStep;
			dialog.fadeAlpha = Math.max(0, dialog.fadeAlpha);
			dialog.repaint();
		}
	}
}

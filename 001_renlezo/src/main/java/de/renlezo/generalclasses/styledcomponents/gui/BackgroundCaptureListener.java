/*
 * Forwards each action event, such as a tick of the dialog's capture timer, to
 * StyledDialog.captureBackground so its stored screen image is refreshed.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BackgroundCaptureListener implements ActionListener{
	private StyledDialog dialog;
	
	BackgroundCaptureListener(StyledDialog dialog){
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent evt){
		dialog.captureBackground();
	}
}

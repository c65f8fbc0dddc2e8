package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to ColorChooserDialog.cancel; the event's details are ignored.
 */
final class ColorCancelListener implements ActionListener {

	private ColorChooserDialog dialog;

	ColorCancelListener(ColorChooserDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		dialog.cancel();
	}

}

package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to ColorChooserDialog.confirm; the event's details are ignored.
 */
final class ColorOkListener implements ActionListener {

	private ColorChooserDialog dialog;

	ColorOkListener(ColorChooserDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		dialog.confirm();
	}

}

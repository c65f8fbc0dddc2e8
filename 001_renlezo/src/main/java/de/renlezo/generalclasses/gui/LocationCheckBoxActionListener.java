/*
 * Forwards each toggle of the location-details check box to the dialog, which rebuilds the details
 * text and refreshes the styles.
 */
package de.renlezo.generalclasses.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LocationCheckBoxActionListener implements ActionListener {
    private ErrorDialog dialog;

    LocationCheckBoxActionListener(ErrorDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.locationDetailsChanged();
    }
}

/*
 * Closes the error dialog when OK is clicked, hiding it and disposing its window resources through
 * closeDialog.
 */
package de.renlezo.generalclasses.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkButtonActionListener implements ActionListener {
    private ErrorDialog dialog;

    OkButtonActionListener(ErrorDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.closeDialog();
    }
}

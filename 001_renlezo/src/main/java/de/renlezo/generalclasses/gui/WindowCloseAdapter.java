/*
 * Handles the window's close control by calling closeDialog, so the dialog is hidden and disposed
 * just as with OK.
 */
package de.renlezo.generalclasses.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter extends WindowAdapter {
    private ErrorDialog dialog;

    WindowCloseAdapter(ErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        dialog.closeDialog();
    }
}

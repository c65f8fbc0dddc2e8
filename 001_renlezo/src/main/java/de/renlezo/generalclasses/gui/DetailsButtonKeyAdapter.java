/*
 * Hides the error dialog when Escape is pressed while the details button has focus.
 */
package de.renlezo.generalclasses.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class DetailsButtonKeyAdapter extends KeyAdapter {
    private ErrorDialog dialog;

    DetailsButtonKeyAdapter(ErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void keyPressed(KeyEvent k) {
        // Only Escape reacts, and the dialog is hidden but not disposed.
        if (k.getKeyCode() == KeyEvent.VK_ESCAPE) {
            dialog.setVisible(false);
        }
    }
}

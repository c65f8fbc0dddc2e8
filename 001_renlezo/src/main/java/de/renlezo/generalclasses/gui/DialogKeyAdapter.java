/*
 * Hides the error dialog when Escape reaches the dialog window itself rather than one of its child
 * components.
 */
package de.renlezo.generalclasses.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class DialogKeyAdapter extends KeyAdapter {
    private ErrorDialog dialog;

    DialogKeyAdapter(ErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void keyPressed(KeyEvent k) {
        if (k.getKeyCode() == KeyEvent.VK_ESCAPE) {
            dialog.setVisible(false);
        }
    }
}

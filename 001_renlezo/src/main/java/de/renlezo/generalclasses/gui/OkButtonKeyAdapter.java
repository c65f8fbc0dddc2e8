/*
 * Hides the error dialog, without disposing it, when Escape is pressed while the OK button has
 * focus.
 */
package de.renlezo.generalclasses.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class OkButtonKeyAdapter extends KeyAdapter {
    private ErrorDialog dialog;

    OkButtonKeyAdapter(ErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void keyPressed(KeyEvent k) {
        if (k.getKeyCode() == KeyEvent.VK_ESCAPE) {
            dialog.setVisible(false);
        }
    }
}

/*
 * Hides the error dialog when Escape is pressed while the location-details check box has keyboard
 * focus.
 */
package de.renlezo.generalclasses.gui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class CheckBoxKeyListener implements KeyListener {
    private ErrorDialog dialog;

    CheckBoxKeyListener(ErrorDialog dialog) {
        this.dialog = dialog;
    }

    public final void keyPressed(KeyEvent k) {
        if (k.getKeyCode() == KeyEvent.VK_ESCAPE) {
            dialog.setVisible(false);
        }
    }

    /**
     * Released and typed keys need no handling here.
     */
    public final void keyReleased(KeyEvent k) {
    }

    public final void keyTyped(KeyEvent k) {
    }
}

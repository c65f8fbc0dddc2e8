/*
 * Hides the error dialog when Escape is pressed while the message label has focus.
 */
package de.renlezo.generalclasses.gui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class MessageLabelKeyListener implements KeyListener {
    private ErrorDialog dialog;

    MessageLabelKeyListener(ErrorDialog dialog) {
        this.dialog = dialog;
    }

    public final void keyPressed(KeyEvent k) {
        if (k.getKeyCode() == KeyEvent.VK_ESCAPE) {
            dialog.setVisible(false);
        }
    }

    /**
     * Released and typed keys do nothing, so Escape is handled only once, on press.
     */
    public final void keyReleased(KeyEvent k) {
    }

    public final void keyTyped(KeyEvent k) {
    }
}

/*
 * Routes every key event to the dialog's filterDigitsOnKey, whether the key was pressed, released
 * or typed, so one dialog method handles all three phases of a keystroke.
 */
package de.renlezo.generalclasses.gui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class DigitFilterKeyListener implements KeyListener {

  private EasySettingsDialog window = null;

  DigitFilterKeyListener(EasySettingsDialog w) {
    this.window = w;
  }

  public final void keyPressed(KeyEvent e) {
    this.window.filterDigitsOnKey(e);
  }

  public final void keyReleased(KeyEvent e) {
    this.window.filterDigitsOnKey(e);
  }

  public final void keyTyped(KeyEvent e) {
    this.window.filterDigitsOnKey(e);
  }
}

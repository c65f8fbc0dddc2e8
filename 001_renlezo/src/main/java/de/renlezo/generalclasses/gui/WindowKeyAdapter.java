/*
 * Passes key presses to the dialog's handleKeyPressed; released and typed keys fall back to the
 * empty KeyAdapter methods.
 */
package de.renlezo.generalclasses.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class WindowKeyAdapter extends KeyAdapter {

  private EasySettingsDialog window = null;

  WindowKeyAdapter(EasySettingsDialog window) {
    super();
    this.window = window;
  }

  @Override
  public final void keyPressed(KeyEvent e) {
    window.handleKeyPressed(e);
  }
}

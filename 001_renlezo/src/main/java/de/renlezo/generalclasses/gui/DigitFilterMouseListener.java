/*
 * Sends all five kinds of mouse event on the component to the dialog's filterDigitsOnMouse. The
 * listener does no filtering itself and keeps no state beyond the dialog reference.
 */
package de.renlezo.generalclasses.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class DigitFilterMouseListener implements MouseListener {

  private EasySettingsDialog window = null;

  DigitFilterMouseListener(EasySettingsDialog window) {
    this.window = window;
  }

  public final void mouseClicked(MouseEvent e) {
    this.window.filterDigitsOnMouse(e);
  }

  public final void mouseEntered(MouseEvent e) {
    this.window.filterDigitsOnMouse(e);
  }

  public final void mouseExited(MouseEvent e) {
    this.window.filterDigitsOnMouse(e);
  }

  public final void mousePressed(MouseEvent e) {
    this.window.filterDigitsOnMouse(e);
  }

  public final void mouseReleased(MouseEvent e) {
    this.window.filterDigitsOnMouse(e);
  }
}

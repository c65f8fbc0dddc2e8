/*
 * Every action on the attached component calls the dialog's confirm method; the event is
 * discarded.
 */
package de.renlezo.generalclasses.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsOkListener implements ActionListener {

  private EasySettingsDialog window = null;

  SettingsOkListener(EasySettingsDialog window) {
    this.window = window;
  }

  public final void actionPerformed(ActionEvent e) {
    this.window.confirm();
  }
}

package de.renlezo.generalclasses.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action on the attached component triggers the dialog's reset handling. The event is
 * discarded.
 */
final class ResetActionListener implements ActionListener {

  private EasySettingsDialog window = null;

  ResetActionListener(EasySettingsDialog window) {
    this.window = window;
  }

  public final void actionPerformed(ActionEvent e) {
    this.window.cancel();
  }
}

package de.renlezo.generalclasses.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action on the attached component cancels the dialog. The event is discarded.
 */
final class SettingsCancelListener implements ActionListener {

  private EasySettingsDialog window = null;

  SettingsCancelListener(EasySettingsDialog window) {
    this.window = window;
  }

  public final void actionPerformed(ActionEvent e) {
    this.window.cancel();
  }
}

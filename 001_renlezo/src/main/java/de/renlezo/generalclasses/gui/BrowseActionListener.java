/*
 * Forwards any action on the attached component to the dialog's browse method, passing the option
 * definition fixed at construction; the event itself is not used.
 */
package de.renlezo.generalclasses.gui;

import de.renlezo.generalclasses.core.OptionDefinition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BrowseActionListener implements ActionListener {

  private EasySettingsDialog window = null;
  private final OptionDefinition model;

  BrowseActionListener(EasySettingsDialog window, OptionDefinition model) {
    this.window = window;
    this.model = model;
  }

  public final void actionPerformed(ActionEvent e) {
    this.window.browse(model);
  }
}

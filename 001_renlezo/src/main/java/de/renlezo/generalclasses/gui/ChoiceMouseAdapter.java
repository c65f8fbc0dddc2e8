/*
 * Turns a mouse press on a choice component into a selectChoice call on the dialog. The choice is
 * identified by the bound option's name and the column given at construction.
 */
package de.renlezo.generalclasses.gui;

import de.renlezo.generalclasses.core.OptionDefinition;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ChoiceMouseAdapter extends MouseAdapter {

  private EasySettingsDialog window = null;
  private final OptionDefinition item;
  private final int column;

  ChoiceMouseAdapter(EasySettingsDialog window, OptionDefinition item, int column) {
    super();
    this.window = window;
    this.item = item;
    this.column = column;
  }

  public final void mousePressed(MouseEvent evt) {
    window.selectChoice(this.item.getName(), this.column);
  }
}

/*
 * Prints each proposed new value to standard output and never throws, so no change is ever vetoed.
 */
package de.renlezo.generalclasses.gui;

import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;

final class ValueChangeLogger implements VetoableChangeListener {

  /**
   * The dialog argument is ignored.
   */
  ValueChangeLogger(EasySettingsDialog dialog)
  {
  }
  public final void vetoableChange(PropertyChangeEvent evt)
  {
    System.out.println("checking value '"+evt.getNewValue()+"'");
  }
}

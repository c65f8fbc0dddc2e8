/*
 * Callbacks a control fires when it is activated or when an entry is chosen by index.
 */
package de.renlezo.generalclasses.gui.graphiccontrols;

public interface GraphicActionListener{
  void onActivate();
  void onSelect(int index);
}

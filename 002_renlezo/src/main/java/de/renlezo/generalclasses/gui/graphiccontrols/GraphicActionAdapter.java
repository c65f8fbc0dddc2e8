/*
 * Empty implementation of both action callbacks, so a subclass overrides only the ones it needs.
 */
package de.renlezo.generalclasses.gui.graphiccontrols;

public class GraphicActionAdapter implements GraphicActionListener {
  public void onActivate() {}
  
  public void onSelect(int index) {}
}

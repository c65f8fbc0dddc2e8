/*
 * Callbacks a container receives when a control is added, removed or focused.
 */
package de.renlezo.generalclasses.gui.graphiccontrols;

public interface GraphicContainerListener {
  void onControlAdded(GraphicControl control);
  void onControlRemoved(GraphicControl control);
  void onControlFocused(GraphicControl control);
}

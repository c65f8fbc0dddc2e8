package de.renlezo.generalclasses.styledcomponents.style;

/**
 * Listens to boolean events.
 */
public interface BooleanListener {
  
  /**
   * Called with the value as it is after the change.
   */
  public void valueChanged(boolean newValue);

}

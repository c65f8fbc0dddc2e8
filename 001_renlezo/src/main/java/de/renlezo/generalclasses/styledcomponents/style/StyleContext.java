package de.renlezo.generalclasses.styledcomponents.style;

/**
 * The style context gives some more info about a situation/mode of the controls in which the style is applied.
 */
public interface StyleContext {

}

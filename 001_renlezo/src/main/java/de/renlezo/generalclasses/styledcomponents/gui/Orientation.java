package de.renlezo.generalclasses.styledcomponents.gui;

/**
 * Determines the orientation of a component, for example a scrollbar
 * 
 */
public enum Orientation {
	/**
	 * Passed to StyledScrollBar constructors to choose the bar's direction.
	 */
	HORIZONTAL, VERTICAL;
}

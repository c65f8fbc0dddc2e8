package de.renlezo.generalclasses.styledcomponents.gui;

/**
 * Button type of a window
 */
public enum WindowButtonType {
	MINIMIZE,
	MAXIMIZE,
	CLOSE
	
}

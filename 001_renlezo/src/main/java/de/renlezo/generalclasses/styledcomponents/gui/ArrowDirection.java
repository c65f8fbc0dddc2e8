package de.renlezo.generalclasses.styledcomponents.gui;

/**
 * Describes the direction of the arrow inside a button of the scroll bar
 */
enum ArrowDirection {
	/**
	 * Each constant has its own triangle in ArrowIcon.paintIcon, and any other value draws nothing
	 * there.
	 */
	UP, DOWN, LEFT, RIGHT
}

/*
 * Names the three pointer buttons that mouse handling tells apart.
 */
package de.renlezo.generalclasses.gui.graphiccontrols;

public enum MouseButton {
	LEFT_BUTTON, RIGHT_BUTTON, MIDDLE_BUTTON;
}

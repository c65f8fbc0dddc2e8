/*
 * Names four main-window bounds: width, height, top and left.
 */
package de.renlezo.brightpaint.model;

public enum WindowSetting {

	MAIN_WINDOW_WIDTH,
	MAIN_WINDOW_HEIGHT,
	MAIN_WINDOW_TOP,
	MAIN_WINDOW_LEFT

}

/*
 * Value kinds for script parameters. Both mouse kinds store a point position.
 */
package de.renlezo.brightpaint.model;

public enum ParameterType {

	STRING, INTEGER, COLOR, MOUSE_CLICK_POS, MOUSE_DRAG_POS;

}

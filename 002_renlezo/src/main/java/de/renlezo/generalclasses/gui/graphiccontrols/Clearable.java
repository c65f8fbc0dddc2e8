/*
 * Declares one method, clear, taking no arguments and returning nothing, for implementers to
 * define.
 */
package de.renlezo.generalclasses.gui.graphiccontrols;

public interface Clearable {
	void clear();
}

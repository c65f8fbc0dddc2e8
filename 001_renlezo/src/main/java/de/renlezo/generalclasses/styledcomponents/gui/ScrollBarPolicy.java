/*
 * Lists three choices for when a scroll bar is shown.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

public enum ScrollBarPolicy {
	ALWAYS, NEVER, AS_NEEDED;
}

/*
 * Three constants naming a scroll policy, in the order ALWAYS, NEVER, AS_NEEDED.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

public enum ScrollPolicy {
	ALWAYS, NEVER, AS_NEEDED
}

/*
 * A StyledPanel built from a name only, adding no behavior.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

public final class SimplePanel extends StyledPanel
{
	public SimplePanel(String name) {
		super(name);
	}
}

/*
 * Forwards each enabled-state change reported through BooleanListener to the controller's
 * enabledChanged, so the controller follows the component's enabled flag.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import de.renlezo.generalclasses.styledcomponents.style.BooleanListener;

final class EnabledChangeListener implements BooleanListener
{
    private StyledComponentController styler;

    EnabledChangeListener(StyledComponentController styler)
    {
    	this.styler = styler;
    }

    public final void valueChanged(boolean flag)
    {
    	styler.enabledChanged(flag);
    }
}

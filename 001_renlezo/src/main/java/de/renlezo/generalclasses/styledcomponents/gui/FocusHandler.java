/*
 * Passes a component's focus gain and loss to the StyledComponentController's focusGained and
 * focusLost; the FocusEvent itself is not handed on.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class FocusHandler implements FocusListener
{
    private StyledComponentController styler;
    
    FocusHandler(StyledComponentController styler)
    {
    	this.styler = styler;
    }

    public final void focusGained(FocusEvent focusevent)
    {
    	styler.focusGained();
    }

    public final void focusLost(FocusEvent focusevent)
    {
    	styler.focusLost();
    }
}

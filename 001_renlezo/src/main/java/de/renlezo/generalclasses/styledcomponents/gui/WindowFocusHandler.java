/*
 * Forwards window focus gain and loss to the controller's focusGained and focusLost, so a styled
 * window's appearance follows whether it has focus.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

final class WindowFocusHandler implements WindowFocusListener
{
    private StyledComponentController styler;

    WindowFocusHandler(StyledComponentController styler)
    {
    	this.styler = styler;
    }

    public final void windowGainedFocus(WindowEvent windowevent)
    {
    	styler.focusGained();
    }

    public final void windowLostFocus(WindowEvent windowevent)
    {
    	styler.focusLost();
    }
}

package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Sends window focus changes to the same controller handlers used for component focus.
 */
final class WindowFocusHandler implements WindowFocusListener
{
    private StyledComponentController styler;

    WindowFocusHandler(StyledComponentController styler)
    {
    	this.styler = styler;
    }

    public final void windowGainedFocus(WindowEvent windowevent)
    {
    	StyledComponentController.onFocusGained(styler);
    }

    public final void windowLostFocus(WindowEvent windowevent)
    {
    	StyledComponentController.onFocusLost(styler);
    }
}

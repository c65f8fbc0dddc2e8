/*
 * Passes the mouse entering or leaving a component on to the StyledComponentController along with
 * the event, for hover styling; other mouse events are ignored.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class StyleHoverMouseListener extends MouseAdapter
{
    private StyledComponentController styler;

    StyleHoverMouseListener(StyledComponentController styler)
    {
    	this.styler = styler;
    }

    @Override
    public final void mouseEntered(MouseEvent event)
    {
    	styler.mouseEntered(event);
    }

    @Override
    public final void mouseExited(MouseEvent event)
    {
    	styler.mouseExited(event);
    }
}

/*
 * Relays mouseEntered and mouseExited, with their MouseEvent, to the StyledComponentController for
 * hover styling; the remaining MouseAdapter callbacks keep their empty defaults.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class StyleHoverMouseHandler extends MouseAdapter
{
    private StyledComponentController styler;
    
    StyleHoverMouseHandler(StyledComponentController styler)
    {
    	this.styler = styler;
    }

    @Override
    public final void mouseEntered(MouseEvent mouseevent)
    {
    	styler.mouseEntered(mouseevent);
    }

    @Override
    public final void mouseExited(MouseEvent mouseevent)
    {
    	styler.mouseExited(mouseevent);
    }
}

/*
 * A JTextArea styled by a StyledComponentController. The controller paints the background under
 * the normal text painting, and setStyle switches between the plain Swing background and a
 * transparent one. Borders handed to setBorder go only to the controller; applyBorder is what puts
 * a border on the Swing component. Key events refresh the style, and enabled changes are passed to
 * registered listeners.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.border.Border;

import de.renlezo.generalclasses.styledcomponents.style.BooleanListener;
import de.renlezo.generalclasses.styledcomponents.style.ComponentType;
import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;

public final class StyledTextArea extends JTextArea implements StyledComponent
{
    public StyledTextArea(String componentName)
    {
    	// Captured before any style is applied, so setStyle(null) can restore it.
    	defaultBackground = getBackground();
    	styler = new StyledComponentController(this, this, componentName, ComponentType.TEXT_FIELD);
    	// Hands the border JTextArea set up to the controller through the overridden setBorder.
    	setBorder(getBorder());
    	addKeyListener(new OwnerKeyAdapter(this));
    	addMouseListener(new OwnerMouseListener(this));
    }

    public final void setStyle(String s, StyleSheet stylesheet)
    {
    	styler.setStyle(s, stylesheet);
    	// Without a style sheet the area is opaque with the stored color. With one it is
    	// non-opaque with a fully transparent background, so the controller's painting shows
    	// through under the text.
    	if (stylesheet == null)
    	{
    		setOpaque(true);
    		super.setBackground(defaultBackground);
    	} else
    	{
    		setOpaque(false);
    		super.setBackground(new Color(0,0,0,0));
        	
    	}
    }

    @Override
    public final void paintComponent(Graphics graphics)
    {
    	if(styler.isInitialized())
    	{
    		// The controller paints first, with no text or icon, and super then draws the text on
    		// top.
    		styler.paintWithIcon(graphics, getWidth(), getHeight(), "", null, 0);
    	}
    	super.paintComponent(graphics);
    }

    @Override
    public final void setBorder(Border border)
    {
    	if(styler != null)
    	{
    		styler.setBorder(border, false);
    	}
    }
    
	public final void applyBorder(Border border)
	{
		super.setBorder(border);
	}

    private List enableListeners = new ArrayList();
    @Override
    public final void setEnabled(boolean flag)
    {
    	super.setEnabled(flag);
    	// After the Swing state changes, each registered listener gets the new flag in order of
    	// registration.
    	for(Iterator iterator = enableListeners.iterator(); iterator.hasNext(); ((BooleanListener)iterator.next()).valueChanged(flag));
    }

    public final void addStateListener(BooleanListener u)
    {
    	enableListeners.add(u);
    }
    
    public final void refreshStyle()
    {
    	styler.refresh();
    }
    
    public final void addChild(StyledComponent child)
    {
    	styler.setListener(child);
    }
    
    public final void relayout()
    {
    	styler.notifyListener();
    }

    // only stores the color; the shown background is set in setStyle
    @Override
    public final void setBackground(Color color)
    {
    	defaultBackground = color;
    }
    
    public final void dispose()
    {
    	if (styler != null)
    	{
        	styler.dispose();
    	}
    	styler = null;
    	enableListeners = null;
    }

    /**
     * Refreshes the style on the key event; the event itself is not read.
     */
    static void refreshOnKey(StyledTextArea textArea, KeyEvent event)
    {
    	textArea.styler.refresh();
    }
    
    
    private Color defaultBackground;
    StyledComponentController styler;
}

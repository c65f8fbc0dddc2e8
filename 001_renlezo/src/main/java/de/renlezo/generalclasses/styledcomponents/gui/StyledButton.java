/*
 * A JButton whose painting, border and pressed, focus and enabled state are routed to a
 * StyledComponentController. The constructor picks the controller's component type. initStyler
 * wires focus, key and mouse listeners. paintComponent lets the controller paint once it is
 * initialized and otherwise falls back to Swing. setBorder records the border to show and forwards
 * it to the controller, while applyBorder sets a border on the Swing component directly. After
 * dispose, styler and the listener list are null.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.Border;

import de.renlezo.generalclasses.styledcomponents.style.BooleanListener;
import de.renlezo.generalclasses.styledcomponents.style.ComponentType;
import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;

public class StyledButton extends JButton implements StyledComponent
{
    public StyledButton(String componentName, String text)
    {
    	super(text);
    	initStyler(componentName, false, false);
    }

    /**
     * The boolean arguments do not affect the result; this constructor always builds a
     * WINDOW_STATE_BUTTON controller.
     */
    protected StyledButton(String componentName, String text, boolean flag, boolean flag1)
    {
	super(text);
	initStyler(componentName, true, false);
    }

    /**
     * The icon variant always builds a SCROLL_BAR_BUTTON controller.
     */
    protected StyledButton(String componentName, String text, Icon icon, boolean flag, boolean flag1)
    {
	super(text, icon);
	initStyler(componentName, false, true);
    }

	private void initStyler(String componentName, boolean windowButton, boolean scrollBarButton) {
		setOpaque(false);
		// windowButton is checked first, so it wins if both flags are true.
		if (windowButton)
		{
			styler = new StyledComponentController(this, this, componentName, ComponentType.WINDOW_STATE_BUTTON);
		} else if (scrollBarButton)
		{
			styler = new StyledComponentController(this, this, componentName, ComponentType.SCROLL_BAR_BUTTON);
		} else
		{
			styler = new StyledComponentController(this, this, componentName, ComponentType.BUTTON);
		}
		// savedBorder holds whatever an earlier setBorder call recorded before styler existed;
		// calling setBorder again now passes that border on to the controller.
		setBorder(savedBorder);
	
		addFocusListener(new FocusLostListener(this));
		addKeyListener(new SpaceKeyListener(this));
		addMouseListener(new PressReleaseListener(this));
	}

    public final Color getStyleColor()
    {
    	return styler.getForegroundColor();
    }

    public final void setStyle(String s, StyleSheet stylesheet)
    {
    	styler.setStyle(s, stylesheet);
    }

    @Override
    public void paintComponent(Graphics graphics)
    {
        if (styler.isInitialized())
        {
		styler.paintWithIcon(graphics, getWidth(), getHeight(), getText(), getIcon(), getIconTextGap());
        } else
        {
        	super.paintComponent(graphics);
        }
    }

    private Border savedBorder;
    @Override
    public void setBorder(Border border)
	{
		Border shownBorder;
		// With border painting off, null is recorded and forwarded, so the controller gets no
		// border.
		if(isBorderPainted())
		{
		    shownBorder = border;
		} else
		{
		    shownBorder = null;
		}
		super.setBorder(shownBorder);
		savedBorder = shownBorder;
		// Calls made before initStyler assigns styler only update savedBorder.
		if(styler != null)
		{
			styler.setBorder(shownBorder, false);
		}
	}
    
	public final void applyBorder(Border border)
	{
		super.setBorder(border);
	}


    private List enableListeners = new ArrayList();
    @Override
    public void setEnabled(boolean flag)
    {
	super.setEnabled(flag);
	// Each registered listener, such as an EnabledChangeListener, is told the new flag in order of
	// registration, after the Swing state has changed.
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

    StyledComponentController styler;
    
    public void dispose()
    {
    	if (styler != null)
    	{
        	styler.dispose();
    	}
    	styler = null;
    	enableListeners = null;
    }

    /**
     * Static entry point for the press and release listeners; once dispose has cleared styler it
     * does nothing.
     */
    static void updatePressedState(StyledButton button, boolean pressed)
    {
    	if (button.styler != null)
    	{
    		button.styler.setPressed(pressed);
    	}
    }
}

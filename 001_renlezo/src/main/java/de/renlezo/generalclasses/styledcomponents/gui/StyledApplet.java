/*
 * An applet that hands its styling to a StyledComponentController: style, refresh and child calls,
 * and setBorder, all go to that controller. applyBorder sets rootPanel's border directly. The
 * standard content pane getter and the menu bar setter are blocked with error output. Enabling
 * changes are broadcast to the registered BooleanListeners, and dispose releases the controller
 * and each reference the applet holds.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.JMenuBar;
import javax.swing.border.Border;

import de.renlezo.generalclasses.styledcomponents.style.BooleanListener;
import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;

public final class StyledApplet extends JApplet implements StyleableComponent, StyledComponent {
    private StyledComponentController delegate;
    private BackgroundStyledPanel rootPanel;
    private StyledPanel contentPanel;
    private List listeners;
    private StyleableComponent parentFrame;
    private BufferedImage backgroundImage;

    @Override
    public final void setVisible(boolean value) {
        super.setVisible(value);
    }

    @Override
    public final Container getContentPane(){
        // Prints to standard error and returns null, so code that expects the usual content pane
        // gets null.
        System.err.println("Don't use getContentPane() on StyledFrames, use getStyledContentPane() instead");
        return null;
    }

    public final void setStyle(String styleName, StyleSheet styleSheet) {
        delegate.setStyle(styleName, styleSheet);
        if (delegate.isInitialized()){
            delegate.getTextWidth();
            int width = 0;
        }
        // After a style change, the applet is made visible only if it is displayable.
        boolean runnable = this.isDisplayable();
        if (runnable){
        	this.setVisible(true);
        }
    }

    public final void addStyleListener(StyledComponent comp) {
        delegate.addChild(comp);
    }

	public final void setBorder(Border border) {
		this.delegate.setBorder(border, false);
	}

	public final void applyBorder(Border border) {
		rootPanel.setBorder(border);
	}

	public final void removeStyleListener(StyledComponent comp) {
        delegate.removeChild(comp);
	}

	public final StyleSheet getStyle() {
		return delegate.getStyle();
	}

	public final String getStyleName() {
		return delegate.getFullName();
	}

	@Override
	public final void setEnabled(boolean enabled){
		super.setEnabled(enabled);
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()){
			BooleanListener listener = (BooleanListener)iterator.next();
			listener.valueChanged(enabled);
		}
	}

	public final void addStateListener(BooleanListener action) {
		listeners.add(action);
	}

	public final void refreshStyle() {
		this.delegate.refresh();
	}

	public final void addChild(StyledComponent styledComponent) {
		delegate.setListener(styledComponent);
	}

	@Override
	public final void setJMenuBar(JMenuBar menuBar){
		// The bar is ignored; only a stack trace is printed.
		new Exception("Use setStyledMenuBar(JMenuBar) instead").printStackTrace();
	}

	
	/**
	 * Notifies the controller first, then lays out with the current layout manager if one is set.
	 */
	public final void relayout() {
		delegate.notifyListener();
		if (super.getLayout() != null){
			super.getLayout().layoutContainer(this);
		}
	}

	public final BufferedImage getBackgroundImage() {
		return backgroundImage;
	}

	/**
	 * An applet has no window icon of its own.
	 */
	public final BufferedImage getSmallIcon() {
		return null;
	}

	public final Component getComponent() {
		return this;
	}

	/**
	 * After this call the controller and the listener list are null, so dispose must be the last
	 * call on the applet.
	 */
	public final void dispose() {
		this.delegate.dispose();
    	this.delegate = null;
        this.rootPanel = null;
        this.contentPanel = null;
        this.listeners = null;
        this.parentFrame = null;
        this.backgroundImage = null;
	}

}

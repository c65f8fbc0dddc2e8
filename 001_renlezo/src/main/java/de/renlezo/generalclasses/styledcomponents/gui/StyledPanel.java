/*
 * JPanel whose painting and border are handed to a style controller, created at construction with
 * the panel component type. Each add overload lets Swing add the component first, then registers
 * styled components with that controller. Enabling or disabling the panel is pushed to every
 * registered boolean listener. Borders pass through the controller, and applyBorder is the route
 * to the real Swing border. After dispose the controller is null, so painting, styling or adding
 * styled children would fail.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.border.Border;

import de.renlezo.generalclasses.styledcomponents.style.BooleanListener;
import de.renlezo.generalclasses.styledcomponents.style.ComponentType;
import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;

/**
 * StyledPanel can have a style. It is a JPanel so components can be added to
 * it.
 * 
 */
public class StyledPanel extends JPanel implements StyledComponent {

	/**
	 * Package-visible because BackgroundStyledPanel reads it to check whether styling is
	 * initialized.
	 */
	StyledComponentController styler = null;

	/**
	 * Holds the boolean listeners that setEnabled notifies, in the order they were added.
	 */
	private List styledChildren = new ArrayList();

	/**
	 * Creates a panel with a layout manager
	 */
	public StyledPanel(String name, LayoutManager layout) {
		super(layout);
		initStyle(name);
	}

	/**
	 * creates the panel
	 */
	public StyledPanel(String name) {
		initStyle(name);
	}

	private void initStyle(String name) {
		// Not opaque, so Swing paints whatever lies behind the panel before the panel's own
		// painting.
		this.setOpaque(false);
		this.styler = new StyledComponentController(this, this, name,
				ComponentType.PANEL);
		// Passes the current border through the controller now that the controller exists. Any
		// setBorder call made before this point was dropped by the override because styler was
		// still null.
		this.setBorder(getBorder());
	}

	public Component add(Component c) {
		// Swing adds the component first; only styled components are then registered with the
		// controller.
		Component result = super.add(c);
		if (c instanceof StyledComponent) {
			this.styler.addChild((StyledComponent) c);
		}
		return result;
	}

	public Component add(String name, Component c) {
		Component result = super.add(name, c);
		if (c instanceof StyledComponent) {
			this.styler.addChild((StyledComponent) c);
		}
		return result;
	}

	public Component add(Component c, int index) {
		Component result = super.add(c, index);
		if (c instanceof StyledComponent) {
			this.styler.addChild((StyledComponent) c);
		}
		return result;
	}

	public void add(Component c, Object constraints) {
		super.add(c, constraints);
		if (c instanceof StyledComponent) {
			this.styler.addChild((StyledComponent) c);
		}
	}

	public void setStyle(String name, StyleSheet style) {
		this.styler.setStyle(name, style);
	}

	/**
	 * While the controller does not exist yet, as during the JPanel constructor, the border is
	 * ignored. Afterwards the controller receives it and reaches the real border through
	 * applyBorder.
	 */
	public void setBorder(Border b) {
		if (this.styler != null) {
			this.styler.setBorder(b, false);
		}
	}

	/**
	 * Sets the Swing border directly, bypassing the controller.
	 */
	public final void applyBorder(Border b) {
		super.setBorder(b);
	}

	protected void paintComponent(Graphics g) {
		// An unstyled panel falls back to normal JPanel painting. A styled one is painted entirely
		// by the controller at the panel's full size.
		if (this.styler.isInitialized()) {
			this.styler.paint(g, getWidth(), getHeight(), null);
		} else {
			super.paintComponent(g);
		}
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		Iterator listeners = this.styledChildren.iterator();
		while (listeners.hasNext()) {
			BooleanListener listener = (BooleanListener) listeners.next();
			listener.valueChanged(enabled);
		}

	}

	public final void addStateListener(BooleanListener l) {
		this.styledChildren.add(l);
	}

	public final void refreshStyle() {
		this.styler.refresh();
	}

	/**
	 * Does not add comp to the Swing hierarchy; it only sets comp as the controller's listener.
	 */
	public final void addChild(StyledComponent comp) {
		this.styler.setListener(comp);
	}

	/**
	 * Notifies the controller's listener first. It then lays out the children directly through the
	 * layout manager, without the usual invalidate and validate pass.
	 */
	public void relayout() {
		this.styler.notifyListener();
		if (super.getLayout() != null) {
			super.getLayout().layoutContainer(this);
		}
	}

	public void dispose() {
		// The null check lets dispose be called more than once.
		if (styler != null) {
			styler.dispose();
		}
		styler = null;
		styledChildren = null;
	}

}

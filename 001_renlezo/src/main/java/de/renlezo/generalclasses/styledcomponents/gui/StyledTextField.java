/*
 * Text field drawn by a style controller. Once styled, its own background is made fully
 * transparent, and the controller paints before the normal text painting. Removing the style
 * restores a plain field's border and the remembered background. setBackground only records a
 * color, which is applied when the style is cleared. Borders take the same controller route as in
 * StyledPanel.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.border.Border;

import de.renlezo.generalclasses.styledcomponents.style.BooleanListener;
import de.renlezo.generalclasses.styledcomponents.style.ComponentType;
import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;

public final class StyledTextField extends JTextField implements
		StyledComponent {

	/**
	 * Package-visible because StyledFieldKeyAdapter refreshes it on each typed key.
	 */
	StyledComponentController styler = null;

	private List styledChildren = new ArrayList();

	private Color defaultBackground;
	/**
	 * Unstyled plain field, used as the source of default border and background when the style is
	 * removed.
	 */
	private JTextField templateField = new JTextField();

	public StyledTextField(String name, String text) {
		super(text);
		// Read back after the JTextField constructor, before the controller exists, to keep the
		// initial background for a later restore.
		this.defaultBackground = getBackground();
		this.styler = new StyledComponentController(this, this, name,
				ComponentType.TEXT_FIELD);
		addKeyListener(new StyledFieldKeyAdapter(this));

	}

	public final void setStyle(String name, StyleSheet style) {
		this.styler.setStyle(name, style);
		if (style == null) {
			// Restores the stored background, then resets the stored value to the plain field's
			// default, so a later clear without a setBackground call in between uses the default.
			super.setBackground(this.defaultBackground);
			this.setBorder(this.templateField.getBorder());
			this.defaultBackground = this.templateField.getBackground();
		} else {
			// Alpha 0 makes the field's own background invisible, so the controller's painting
			// stays visible under the text.
			super.setBackground(new Color(0, 0, 0, 0));
		}
	}

	public final void paintComponent(Graphics g) {
		if (this.styler.isInitialized()) {
			// The controller paints first, and super.paintComponent then draws the field on top of
			// it.
			this.styler.paintWithIcon(g, getWidth(), getHeight(), "", null, 0);
		}

		super.paintComponent(g);
	}

	/**
	 * A border set while styler is still null, as during the JTextField constructor, is the look
	 * and feel's own and is set directly. Later ones go through the controller, whose applyBorder
	 * reaches the real border.
	 */
	public final void setBorder(Border b) {
		if (this.styler != null) {
			this.styler.setBorder(b, false);
		} else {
			super.setBorder(b);
		}
	}

	public final void applyBorder(Border b) {
		super.setBorder(b);
	}

	public final void setEnabled(boolean enabled) {
		// Swing's state changes first, then every state listener is told, in registration order.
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

	public final void addChild(StyledComponent comp) {
		this.styler.setListener(comp);
	}

	public final void relayout() {
		this.styler.notifyListener();
	}

	/**
	 * Does not change the visible background; the color is only stored and takes effect when
	 * setStyle is called with a null sheet.
	 */
	public final void setBackground(Color c) {
		this.defaultBackground = c;
	}

	public final void dispose() {
		// The null check lets dispose run twice. Afterwards painting or styling would reach the
		// null controller.
		if (this.styler != null) {
			this.styler.dispose();
		}
		this.styler = null;
		this.styledChildren = null;
	}

}

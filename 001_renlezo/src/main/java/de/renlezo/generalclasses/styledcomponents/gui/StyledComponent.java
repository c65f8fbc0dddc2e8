/*
 * Common contract of the styled widgets: a style controller paints and restyles them, children are
 * registered for relayout, and dispose releases the controller.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Dimension;

import javax.swing.border.Border;

import de.renlezo.generalclasses.styledcomponents.style.BooleanListener;
import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;

public interface StyledComponent {
	public abstract void setStyle(String styleName, StyleSheet style);

	/**
	 * In the implementations shown, setBorder routes the border through the style controller,
	 * while applyBorder sets it directly on the Swing component.
	 */
	public abstract void setBorder(Border border);
	public abstract void applyBorder(Border border);

	public abstract void repaint();

	public abstract Dimension getPreferredSize();

	public abstract Dimension getMinimumSize();

	public abstract void setPreferredSize(Dimension dimension);

	public abstract void setMinimumSize(Dimension dimension);

	public abstract void setMaximumSize(Dimension dimension);

	public abstract void addStateListener(BooleanListener stateListener);

	public abstract void addChild(StyledComponent child);

	public abstract void refreshStyle();
	public abstract void relayout();
	public abstract void dispose();

}

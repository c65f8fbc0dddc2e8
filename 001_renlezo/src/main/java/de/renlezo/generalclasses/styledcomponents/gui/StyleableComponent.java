package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Component;
import java.awt.image.BufferedImage;

import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;

/** Defines the methods needed for a component which shall have a style sheet */
public interface StyleableComponent {
	public void addStyleListener(StyledComponent listener);
	public void removeStyleListener(StyledComponent listener);
	public StyleSheet getStyle();
	public String getStyleName();
	public BufferedImage getSmallIcon();
	/**
	 * Gives the Swing component that stands behind this styleable object.
	 */
	public Component getComponent();
}

/*
 * Read-only view of an AWT Color for scripts, exposing its red, green, blue and alpha channels as
 * ints from 0 to 255.
 */
package de.renlezo.brightpaint.scriptobjects;

import java.awt.Color;

public class ScriptColor {
	private Color color;

	protected ScriptColor(Color color) {
		this.color = color;
	}
	
	public int getRed() {
		return color.getRed();
	}

	public int getGreen() {
		return color.getGreen();
	}

	public int getBlue() {
		return color.getBlue();
	}

	public int getAlpha() {
		return color.getAlpha();
	}
}

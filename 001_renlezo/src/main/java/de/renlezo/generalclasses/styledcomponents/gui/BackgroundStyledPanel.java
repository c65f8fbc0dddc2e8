/*
 * Once its style controller is initialized, fills its whole area with mid gray before the styled
 * panel paints on top. Until then it paints as a plain styled panel.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Color;
import java.awt.Graphics;

final class BackgroundStyledPanel extends StyledPanel {

	BackgroundStyledPanel(String name) {
		super(name);
	}

	public final void paintComponent(Graphics g) {
		if (styler.isInitialized()) {
			g.setColor(new Color(128, 128, 128));
			g.fillRect(0, 0, getWidth(), getHeight());
		}

		super.paintComponent(g);
	}

	protected final void paintChildren(Graphics g) {
		super.paintChildren(g);
	}

}

/*
 * Fixed-size component that fills its whole area with one color, white until setColor replaces it
 * and triggers a repaint.
 */
package de.renlezo.brightpaint.ui.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

public final class ColorSwatch extends JComponent {

	private Color color = Color.WHITE;

	// ------ construction ----
	public ColorSwatch() {
		super();
		this.setPreferredSize(new Dimension(64, 32));
		// Minimum, maximum and current size all equal the preferred 64 by 32, so layouts that
		// honour them keep the swatch at that size.
		this.setMinimumSize(getPreferredSize());
		this.setMaximumSize(getPreferredSize());
		this.setSize(getPreferredSize());
	}

	// -------- public --------
	@Override
	protected final void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(color);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
	}

	public final void setColor(Color color) {
		this.color = color;
		repaint();
	}
}

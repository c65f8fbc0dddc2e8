/*
 * Previews a font and color by drawing the lowercase alphabet over a background chosen to contrast
 * with that color, at a fixed 64 by 32 size.
 */
package de.renlezo.brightpaint.ui.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public final class FontPreview extends JComponent {

	private Color color = Color.WHITE;
	private Font font = new Font("SansSerif", Font.PLAIN, 12);

	// ------ construction ----
	public FontPreview() {
		super();
		this.setPreferredSize(new Dimension(64, 32));
		this.setMinimumSize(getPreferredSize());
		this.setMaximumSize(getPreferredSize());
		this.setSize(getPreferredSize());
	}

	// -------- public --------
	@Override
	protected final void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;

		// background in a contrasting color
		g2.setColor(new Color(contrast(color.getRed()), contrast(color.getGreen()), contrast(color.getBlue())));
		g2.fillRect(0, 0, this.getWidth(), this.getHeight());

		// font
		g2.setColor(color);
		g.setFont(font);
		// Baseline at the maximum ascent, so the tallest glyphs reach the top edge.
		g.drawString("Abcdefghijklmnopqrstuvwxyz", 0, g2.getFontMetrics().getMaxAscent());
	}

	// ------ private -------
	private static int contrast(int x) {
		// Each channel maps on its own: below 180 gives 255, else 0, so color (200, 100, 50) gets
		// background (0, 255, 255).
		if (x < 180) {
			return 255;
		} else {
			return 0;
		}
	}

	// 'get' and 'set' methods:
	public final void setColor(Color color) {
		this.color = color;
		repaint();
	}

	@Override
	public final void setFont(Font font) {
		// Kept only in this field; JComponent's own font property stays as it was.
		this.font = font;
		repaint();
	}

}

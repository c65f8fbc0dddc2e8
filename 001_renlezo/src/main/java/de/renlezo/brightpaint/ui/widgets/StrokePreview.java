/*
 * Previews a stroke and color as a diagonal line from the top-left to the bottom-right corner over
 * a contrasting background, at a fixed 64 by 32 size; both setters repaint.
 */
package de.renlezo.brightpaint.ui.widgets;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.JComponent;

public final class StrokePreview extends JComponent {

	private Color color = Color.WHITE;
	/**
	 * Default is a solid stroke one unit wide.
	 */
	private Stroke stroke = new BasicStroke(1);

	// ------ construction ----
	public StrokePreview() {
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

		// stroke
		g2.setColor(color);
		g2.setStroke(stroke);
		g2.drawLine(0, 0, this.getWidth(), this.getHeight());
	}

	// ------ private -------
	private static int contrast(int x) {
		// Below 180 a channel maps to 255, else to 0; the default white gives a black background.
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

	public final void setStroke(Stroke stroke) {
		this.stroke = stroke;
		repaint();
	}

}

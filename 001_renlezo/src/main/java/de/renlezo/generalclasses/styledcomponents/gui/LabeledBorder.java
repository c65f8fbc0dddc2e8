/*
 * Swing border that paints a style-driven frame and an optional text label along its top edge.
 * Painting and insets measure the label height the same way, from the label style and the
 * component, so the reserved top inset matches the drawn label. The label counts only when both
 * text and label style are set, and either painter may be absent.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

import de.renlezo.generalclasses.styledcomponents.style.BorderStyle;
import de.renlezo.generalclasses.styledcomponents.style.FontStyle;

public final class LabeledBorder implements Border {

	private BorderStyle backgroundPainter;
	private String label = null;
	private FontStyle labelPainter = null;
	private boolean filled;

	public LabeledBorder(BorderStyle backgroundPainter, String label, FontStyle labelPainter, boolean filled) {
		this.backgroundPainter = backgroundPainter;
		this.label = label;
		this.labelPainter = labelPainter;
		this.filled = filled;
	}

	public final void paintBorder(Component c, Graphics g, int x,
			int y, int width, int height) {
		// Height stays 0 when there is no label, and no label is drawn.
		int labelHeight = 0;
		if ((this.label != null) && (this.labelPainter != null)) {
			labelHeight = this.labelPainter.getTextHeight(c);
		}
		if (this.backgroundPainter != null) {
			this.backgroundPainter.paint(g, x, y, width, height, this.filled);
		}

		if ((this.label != null) && (this.labelPainter != null)) {
			// The label is drawn in a strip as tall as the text, starting at the border's top-left
			// corner and over the frame that was already painted.
			this.labelPainter.drawText(g, x, y, width, labelHeight, null, label);
		}
	}

	public final Insets getBorderInsets(Component c) {
		int labelHeight = 0;
		if ((this.labelPainter != null) && (this.label != null)) {
			labelHeight = this.labelPainter.getTextHeight(c);
		}
		if (this.backgroundPainter == null) {
			return new Insets(labelHeight, 0, 0, 0);
		} else {
			// The top inset is the larger of frame width and label height, and the other sides use
			// the frame width. Example: frame width 2 and label height 14 give insets top 14, left
			// 2, bottom 2, right 2.
			return new Insets(Math.max(this.backgroundPainter.getWidth(), labelHeight), this.backgroundPainter.getWidth(), this.backgroundPainter.getWidth(), this.backgroundPainter.getWidth());
		}
	}

	public final boolean isBorderOpaque() {
		// Non-opaque tells Swing the border may not cover every pixel of its area, so what lies
		// behind it is painted first.
		return false;
	}

}

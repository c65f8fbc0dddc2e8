/*
 * On each action, while the canvas holds any points, picks a random opaque RGB color for them and
 * repaints; otherwise nothing changes.
 */
package de.renlezo.brightpaint.ui.widgets;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ColorCycleListener implements ActionListener {

	private DrawingCanvas canvas;

	ColorCycleListener(DrawingCanvas canvas) {
		this.canvas = canvas;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		if (canvas.points.size() != 0) {
			canvas.color = new Color((float) Math.random(), (float) Math.random(), (float) Math.random());
			canvas.repaint();
		}
	}

}

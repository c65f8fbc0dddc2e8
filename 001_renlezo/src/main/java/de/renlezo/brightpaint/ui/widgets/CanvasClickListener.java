/*
 * Turns mouse clicks on a DrawingCanvas into onClick calls on each PointListener in its listeners
 * list, in registration order, passing the event's component coordinates; drags reuse the same
 * path.
 */
package de.renlezo.brightpaint.ui.widgets;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

final class CanvasClickListener extends MouseAdapter {

	private DrawingCanvas canvas;

	CanvasClickListener(DrawingCanvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public final void mouseClicked(MouseEvent mouseEvent) {
		for (PointListener l : (List<PointListener>) canvas.listeners) {
			l.onClick(mouseEvent.getX(), mouseEvent.getY());
		}
	}

	/**
	 * Each position of a drag counts as a click there.
	 */
	@Override
	public final void mouseDragged(MouseEvent mouseEvent) {
		mouseClicked(mouseEvent);
	}

}

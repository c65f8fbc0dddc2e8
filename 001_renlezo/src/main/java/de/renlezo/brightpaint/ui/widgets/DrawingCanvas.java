/*
 * Paints the current frame of an AppState's image over a fixed background color, then overlays
 * marker dots. It registers with the state, so refresh re-reads getCurrentImage and repaints.
 * Clicks and drags go through CanvasClickListener to the registered PointListeners, and a 250 ms
 * timer recolors the dots at random while any exist. addPoint and clearPoints change the list
 * without repainting.
 */
package de.renlezo.brightpaint.ui.widgets;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.Timer;

import de.renlezo.brightpaint.model.AnimatedImage;
import de.renlezo.brightpaint.model.AnimationFrame;
import de.renlezo.brightpaint.model.AppState;
import de.renlezo.brightpaint.model.Refreshable;

public final class DrawingCanvas extends JComponent implements Refreshable {

	/**
	 * Package-private so CanvasClickListener and ColorCycleListener read and change these
	 * directly.
	 */
	List listeners = new ArrayList();
	List points = new ArrayList();
	Color color = Color.BLACK;

	private AnimatedImage snapshot = null;
	private AppState workspace;

	// ------ construction ----
	public DrawingCanvas(AppState state) {
		super();
		workspace = state;
		state.addListener(this);
		this.snapshot = state.getCurrentImage();
		CanvasClickListener clickListener = new CanvasClickListener(this);
		this.addMouseListener(clickListener);
		this.addMouseMotionListener(clickListener);
		Timer t = new Timer(250, new ColorCycleListener(this));
		t.start();
	}

	// -------- public --------
	@Override
	protected final void paintComponent(Graphics g) {
		super.paintComponent(g);

		// clear
		g.setColor(new Color(200, 200, 255));
		g.fillRect(0, 0, this.getWidth(), this.getHeight());

		// paint image
		AnimatedImage image = this.snapshot;
		AnimationFrame frame = image.currentFrame();
		frame.paintLayers(g, 0, 1f);

		// paint points
		g.setColor(color);
		for (Point p : (List<Point>)points) {
			// Each point becomes a 5 by 5 dot spanning x-2 to x+2, centered on it.
			g.fillOval((int) p.getX() - 2, (int) p.getY() - 2, 5, 5);
		}
	}

	public final void refresh() {
		this.snapshot = workspace.getCurrentImage();
		repaint();
	}

	public final void addListener(PointListener l) {
		listeners.add(l);
	}

	public final void addPoint(int x, int y) {
		points.add(new Point(x, y));
	}

	public final void clearPoints() {
		points.clear();
	}

}

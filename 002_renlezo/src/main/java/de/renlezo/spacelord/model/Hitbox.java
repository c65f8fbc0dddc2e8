/*
 * Tests whether two moving rectangles hit each other, covering the area swept from the previous
 * position (position minus offset) to the current one. Construction computes only an axis-aligned
 * bounding rectangle around both positions. The exact outline, six points joined into edges and a
 * polygon, is built lazily on the first intersects call that passes the bounding test. intersects
 * then reports a hit when any pair of edges crosses, or when one outline contains a sample point
 * of the other.
 */
package de.renlezo.spacelord.model;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Hitbox {

	private int posX;
	private int posY;
	private int offsetX;
	private int offsetY;
	private int width;
	private int height;
	/**
	 * Union of the previous and current rectangle: x 10, width 20 and offsetX 5 give x 5 and width
	 * 25.
	 */
	private Rectangle bounds;

	/**
	 * Null until buildEdges runs, which fills edges and outline together.
	 */
	private List edges = null;
	private Polygon outline = null;

	public Hitbox(final int x, final int y, final int width, final int height, final int offsetX, final int offsetY) {
		this.posX = x;
		this.posY = y;
		this.width = width;
		this.height = height;
		this.offsetX = offsetX;
		this.offsetY = offsetY;

		this.bounds = new Rectangle(Math.min(x, x - offsetX), Math.min(y, y - offsetY), width + Math.abs(offsetX), height + Math.abs(offsetY));

	}

	public final boolean intersects(final Hitbox o) {
		// Cheap rejection first, so boxes far apart never build their edges.
		if ( !this.bounds.intersects(o.bounds) ) {
			return false;
		}

		// Builds edges for both boxes on demand; this also fills in the other box's fields.
		if ( edges == null ) {
			this.buildEdges();
		}
		if ( o.edges == null ) {
			o.buildEdges();
		}

		for ( Iterator outerIterator = edges.iterator(); outerIterator.hasNext(); ) {
			final Line2D outerElement = (Line2D)outerIterator.next();
			for ( Iterator innerIterator = o.edges.iterator(); innerIterator.hasNext(); ) {

				if ( outerElement.intersectsLine((Line2D)innerIterator.next()) ) {
					return true;
				}
			} 
		}

		// no edges cross: check if one outline lies inside the other
		if ( this.outline.contains(((Line2D)o.edges.get(0)).getP1()) ) {
			return true;
		}
		// Both containment checks sample the start of edge 0, which is the last point in the list
		// built by buildEdges.
		if ( o.outline.contains(((Line2D)this.edges.get(0)).getP1()) ) {
			return true;
		}

		return false;
	}

	/**
	 * Builds the outline of the area swept between the previous and the current position.
	 */
	private void buildEdges() {
		this.edges = new ArrayList();
		this.outline = new Polygon();

		final List points = new ArrayList();

		// The four previous corners are shifted back by the offset; center, centerRight, centerTop
		// and topRight are the corners of the current rectangle at posX, posY.
		final Point2D.Float lowerLeft = new Point2D.Float(this.posX - this.offsetX, this.posY - this.offsetY);
		final Point2D.Float lowerRight = new Point2D.Float(this.posX - this.offsetX + this.width, this.posY - this.offsetY);
		final Point2D.Float upperLeft = new Point2D.Float(this.posX - this.offsetX, this.posY - this.offsetY + this.height);
		final Point2D.Float upperRight = new Point2D.Float(this.posX - this.offsetX + this.width, this.posY - this.offsetY + this.height);
		final Point2D.Float center = new Point2D.Float(this.posX, this.posY);
		final Point2D.Float centerRight = new Point2D.Float(this.posX + this.width, this.posY);
		final Point2D.Float centerTop = new Point2D.Float(this.posX, this.posY + this.height);
		final Point2D.Float topRight = new Point2D.Float(this.posX + this.width, this.posY + this.height);

		// Picks six of the eight corners by movement direction and lists them in order around the
		// swept shape. It leaves out the previous corner facing the motion and the current corner
		// facing back. A zero offset goes to the first branch that allows it, so offsets 0 and 0
		// take the first.
		if ( this.offsetX >= 0 && this.offsetY >= 0 ) {
			points.add(upperLeft);
			points.add(lowerLeft);
			points.add(lowerRight);
			points.add(centerRight);
			points.add(topRight);
			points.add(centerTop);
		} else if ( this.offsetX <= 0 && this.offsetY >= 0 ) {
			points.add(lowerLeft);
			points.add(lowerRight);
			points.add(upperRight);
			points.add(topRight);
			points.add(centerTop);
			points.add(center);
		} else if ( this.offsetX <= 0 && this.offsetY <= 0 ) {
			points.add(lowerRight);
			points.add(upperRight);
			points.add(upperLeft);
			points.add(centerTop);
			points.add(center);
			points.add(centerRight);
		} else if ( this.offsetX >= 0 && this.offsetY <= 0 ) {
			points.add(upperRight);
			points.add(upperLeft);
			points.add(lowerLeft);
			points.add(center);
			points.add(centerRight);
			points.add(topRight);
		}

		final int size = points.size();
		// Edge 0 closes the shape from the last point back to the first, and the loop adds the
		// edges between neighbouring points. The four branches cover every sign combination, so
		// there are always six points and six edges.
		this.edges.add(new Line2D.Float((Point2D)points.get(points.size() - 1), (Point2D)points.get(0) ));
		for ( int i = 0 ; i < size - 1 ; i++ ) {
			// The casts lose nothing, since every coordinate comes from int fields.
			this.outline.addPoint((int)((Point2D)points.get(i)).getX(), (int) ((Point2D)points.get(i)).getY() );
			this.edges.add(new Line2D.Float((Point2D)points.get(i), (Point2D)points.get(i + 1) ));
		}
	}

}

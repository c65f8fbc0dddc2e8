/*
 * Keeps the collision boxes of one object inside a wrap-around play area. updateBoxes rebuilds the
 * box list from a centre position and a movement offset. It adds copies shifted by one area width
 * or height when the object reaches past the right or bottom edge. overlaps tests every box of one
 * collider against every box of another. A disabled collider keeps its old boxes and never
 * overlaps, and a new collider has no boxes until updateBoxes runs.
 */
package de.renlezo.spacelord.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Collider {

	private int areaWidth = 0;
	private int areaHeight = 0;

	private int boxWidth = 0;
	private int boxHeight = 0;

	private boolean enabled = true;

	/**
	 * Boxes from the last updateBoxes call; while empty, overlaps returns false.
	 */
	private List boxes = new ArrayList();

	/**
	 * Area size is the wrap-around size; the box is centred on the position later passed to
	 * updateBoxes.
	 */
	public Collider(final int boxWidth, final int boxHeight, final int areaWidth, final int areaHeight) {
		this.areaWidth = areaWidth;
		this.areaHeight = areaHeight;

		this.boxWidth = boxWidth;
		this.boxHeight = boxHeight;
	}

	/**
	 * Creates a collider without area and box size that is enabled as given.
	 */
	public Collider(final boolean enable) {
		setEnabled(enable);
	}

	public final void updateBoxes(final int posX, final int posY, final int offsetX, final int offsetY) {
		if ( !this.enabled ) {
			return;
		}

		// Centres the box on the position: posX 100 with boxWidth 40 gives x0 80.
		int x0 = posX - (this.boxWidth / 2);
		int y0 = posY - (this.boxHeight / 2);

		boxes.clear();
		this.boxes.add(new Hitbox(x0, y0 , this.boxWidth, this.boxHeight, offsetX, offsetY));

		// With areaWidth 800, boxWidth 40, posX 790 and offsetX 20, the sum 810 exceeds 800, so a
		// second box at 770 - 800 = -30 covers the part showing on the left side.
		if ( posX > this.areaWidth || posX + offsetX > this.areaWidth) {
			// copy wrapped around the right edge
			this.boxes.add(new Hitbox(x0 - this.areaWidth, y0, this.boxWidth, this.boxHeight, offsetX, offsetY));
		}
		if ( posY > this.areaHeight || posY + offsetY > this.areaHeight ) {
			// copy wrapped around the bottom edge
			this.boxes.add(new Hitbox(x0, y0 - this.areaHeight, this.boxWidth, this.boxHeight, offsetX, offsetY));
		}

	}

	public final boolean overlaps(final Collider other) {
		if ( !this.enabled ) {
			return false;
		}

		// Both colliders must be enabled; the other's field is read directly.
		if ( !other.enabled ) {
			return false;
		}

		for ( Iterator outerIterator = this.boxes.iterator(); outerIterator.hasNext(); ) {
			final Hitbox outerElement = (Hitbox)outerIterator.next();

			for ( Iterator innerIterator = other.boxes.iterator(); innerIterator.hasNext(); ) {
				if ( outerElement.intersects((Hitbox)innerIterator.next()) ) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * New box sizes take effect only at the next updateBoxes call.
	 */
	public void setBoxHeight(int boxHeight) {
		this.boxHeight = boxHeight;
	}

	public void setBoxWidth(int boxWidth) {
		this.boxWidth = boxWidth;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}

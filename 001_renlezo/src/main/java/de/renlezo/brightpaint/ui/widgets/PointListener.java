/*
 * Receives the component x and y of each click or drag position.
 */
package de.renlezo.brightpaint.ui.widgets;

public interface PointListener {
	void onClick(int x, int y);
}

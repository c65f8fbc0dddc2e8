/*
 * Resizes a StyledDialog by dragging its edges and shows matching resize cursors. On drag it reads
 * the edge flags DialogMouseListener set on press, moves those edges to the pointer's screen
 * position while the opposite edges stay put, sets the cursor for that edge or corner, keeps the
 * result inside the usable screen area and applies it. On plain moves, and only while resizable is
 * set, the cursor shows which edge a press would grab.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Cursor;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class DialogMouseMotionListener extends MouseMotionAdapter{
	private StyledDialog dialog;

	DialogMouseMotionListener(StyledDialog dialog){
		super();
		this.dialog = dialog;
	}
	
	public final void mouseDragged(MouseEvent evt){
		Rectangle bounds = dialog.getBounds();

		// The far edges are saved first so that moving the left or top edge can keep the right or
		// bottom edge in place.
		int right = bounds.x + bounds.width;
		int bottom = bounds.y + bounds.height;

		// Example: x=100 and width=300 give right=400; with the pointer at screen x 80, x becomes
		// 80 and width 320.
		if (dialog.resizingLeft) {
			bounds.x = evt.getXOnScreen();
			bounds.width = (right - bounds.x);
		}
		// The right and bottom edges follow the pointer while x and y stay fixed: a pointer at 520
		// with x=100 gives width 420.
		if (dialog.resizingRight) {
			bounds.width = (evt.getXOnScreen() - bounds.x);
		}

		if (dialog.resizingTop) {
			bounds.y = evt.getYOnScreen();
			bounds.height = (bottom - bounds.y);
		}
		if (dialog.resizingBottom) {
			bounds.height = (evt.getYOnScreen() - bounds.y);
		}

		// Same edge-to-cursor choice as mouseMoved, written with the numeric cursor types instead
		// of the named constants.
		if (dialog.resizingLeft) {
			if (dialog.resizingTop) {
				dialog.setCursor(new Cursor(6));
			} else if (dialog.resizingBottom) {
				dialog.setCursor(new Cursor(4));
			} else {
				dialog.setCursor(new Cursor(10));
			}
		} else if (dialog.resizingRight) {
			if (dialog.resizingTop) {
				dialog.setCursor(new Cursor(7));
			} else if (dialog.resizingBottom) {
				dialog.setCursor(new Cursor(5));
			} else {
				dialog.setCursor(new Cursor(11));
			}
		} else if (dialog.resizingTop) {
			dialog.setCursor(new Cursor(8));
		} else if (dialog.resizingBottom) {
			dialog.setCursor(new Cursor(9));
		} else {
			dialog.setCursor(new Cursor(0));
		}

		GraphicsEnvironment ge = GraphicsEnvironment
				.getLocalGraphicsEnvironment();
		// The left and top edges are pushed into the usable area, and width and height are cut so
		// that x+width and y+height stay within that area's width and height.
		Rectangle screenRect = ge.getMaximumWindowBounds();
		if (bounds.x < screenRect.x)
			bounds.x = screenRect.x;
		if (bounds.y < screenRect.y)
			bounds.y = screenRect.y;
		if (bounds.width + bounds.x > screenRect.width)
			bounds.width = (screenRect.width - bounds.x);
		if (bounds.height + bounds.y > screenRect.height)
			bounds.height = (screenRect.height - bounds.y);

		dialog.setBounds(bounds);
	}

	public final void mouseMoved(MouseEvent evt) {
		if (dialog.resizable) {
			boolean left = false;
			boolean right = false;
			boolean bottom = false;
			boolean top = false;

			// Uses the same 5-pixel border as DialogMouseListener.mousePressed, so the cursor
			// shown here matches the edges a press would flag.
			if (evt.getX() < 5) {
				left = true;
			}

			if (evt.getX() >= dialog.getWidth() - 5) {
				right = true;
			}
			if (evt.getY() < 5) {
				top = true;
			}

			if (evt.getY() >= dialog.getHeight() - 5) {
				bottom = true;
			}

			if (left) {
				if (top) {
					dialog.setCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
				} else if (bottom) {
					dialog.setCursor(new Cursor(Cursor.SW_RESIZE_CURSOR));
				} else
					dialog.setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
			} else if (right) {
				if (top) {
					dialog.setCursor(new Cursor(Cursor.NE_RESIZE_CURSOR));
				} else if (bottom) {
					dialog.setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
				} else
					dialog.setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
			} else if (top) {
				dialog.setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
			} else if (bottom) {
				dialog.setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
			} else {
				dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
}

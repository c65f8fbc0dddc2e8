/*
 * Records on each press which dialog edges lie within 5 pixels of the pointer, setting the resize
 * flags that DialogMouseMotionListener reads while dragging; leaving restores the default cursor.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DialogMouseListener extends MouseAdapter{
	private StyledDialog dialog;
	
	DialogMouseListener(StyledDialog dialog){
		super();
		this.dialog = dialog;
	}
	
	public final void mouseExited(MouseEvent evt){
		dialog.setCursor(new Cursor(0));
	}

	public final void mousePressed(MouseEvent evt){
		// A press at x=2 on a 300-pixel-wide dialog sets only resizingLeft; both flags of one axis
		// are set only on a dialog under 10 pixels wide.
		dialog.resizingLeft = (evt.getX() < 5);
		dialog.resizingRight = (evt.getX() >= dialog.getWidth() - 5);

		dialog.resizingTop = (evt.getY() < 5);
		dialog.resizingBottom = (evt.getY() >= dialog.getHeight() - 5);
	}
}

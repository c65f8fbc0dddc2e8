/*
 * Moves the frame by the pointer's offset from the point where the drag started in the title bar,
 * then repaints the frame's full panel. The first drag event after a release stores that anchor,
 * since pressX is then -1. With anchor (10,5) and pointer (30,8), the frame moves 20 right and 3
 * down.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class TitleBarDragListener extends MouseMotionAdapter {
	private FrameTitleBar titleBar;

	TitleBarDragListener(FrameTitleBar titleBar) {
		super();
		this.titleBar = titleBar;
	}

	public final void mouseDragged(MouseEvent evt) {
		if (titleBar.pressX < 0) {
			titleBar.pressX = evt.getX();
			titleBar.pressY = evt.getY();
		}

		titleBar.frame.setLocation(titleBar.frame.getLocation().x + evt.getX()
				- titleBar.pressX, titleBar.frame.getLocation().y + evt.getY()
				- titleBar.pressY);
		
		((StyledFrame)titleBar.dialog).fullFramePanel.repaint();

	}
}

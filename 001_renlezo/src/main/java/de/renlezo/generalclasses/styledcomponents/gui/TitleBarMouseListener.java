/*
 * Clears the drag anchor on release so that the next drag records a new one. On a double click, it
 * maximizes through the title bar's dialog unless the frame's extended state is already
 * MAXIMIZED_BOTH, in which case it sets the state back to NORMAL.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TitleBarMouseListener extends MouseAdapter {
	private FrameTitleBar titleBar;

	TitleBarMouseListener(FrameTitleBar titleBar) {
		super();
		this.titleBar = titleBar;
	}

	public final void mouseReleased(MouseEvent evt) {
		titleBar.pressX = -1;
		titleBar.pressY = -1;
	}
	
	public final void mouseClicked(MouseEvent evt) {
		if (evt.getClickCount() == 2) {
			if (titleBar.frame.getExtendedState() != Frame.MAXIMIZED_BOTH) {
				titleBar.dialog.maximize();
			} else {
				titleBar.frame.setExtendedState(Frame.NORMAL);
			}
		}
	}
}

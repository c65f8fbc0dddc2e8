/*
 * While the mouse is held on this arrow of the owning StyledScrollBar, the bar scrolls by steps of
 * -1; the scrolling stops on release. Both do nothing while the bar is disabled.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class UpArrowPressListener extends MouseAdapter {
	UpArrowPressListener(StyledScrollBar styledScrollBar) {
		owner = styledScrollBar;
	}
	private StyledScrollBar owner;
	
	@Override
	public final void mousePressed(MouseEvent e) {
		if (!owner.isEnabled()){
			return;
		}
		owner.startArrowScrolling(-1);
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		if (!owner.isEnabled()){
			return;
		}
		owner.stopArrowScrolling();
	}

}

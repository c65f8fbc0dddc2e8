/*
 * Hands every mouse drag on a TitleBar to the static TitleBar.dragFrame together with the bar and
 * the event.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class ButtonBarDragListener extends MouseMotionAdapter {
	private TitleBar buttonBar;
	
	ButtonBarDragListener(TitleBar buttonBar) {
		super();
		this.buttonBar = buttonBar;
	}

	public final void mouseDragged(MouseEvent evt){
		TitleBar.dragFrame(buttonBar, evt);
	}
}

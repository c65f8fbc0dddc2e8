/*
 * Mouse listener for a TitleBar: a release is passed to TitleBar.resetDragStart with the bar,
 * pairing with ButtonBarDragListener, which passes drags to TitleBar.dragFrame.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ButtonBarMouseListener extends MouseAdapter{
	private TitleBar buttonBar;
	
	ButtonBarMouseListener(TitleBar buttonBar){
		super();
		this.buttonBar = buttonBar;
	}
	
	public final void mouseReleased(MouseEvent evt){
		TitleBar.resetDragStart(buttonBar, evt);
	}

	public final void mouseClicked(MouseEvent evt) {
		evt.getClickCount();
	}
}

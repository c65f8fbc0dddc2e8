/*
 * Forwards every selection event, including ones still adjusting, to MainFrame.selectFrame, and
 * holds no state besides that reference.
 */
package de.renlezo.brightpaint.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class FrameSelectionListener implements ListSelectionListener {
	private MainFrame mainFrame;
	
	FrameSelectionListener(MainFrame mainFrame){
		this.mainFrame = mainFrame;
	}
	@Override
	public final void valueChanged(ListSelectionEvent e) {
		this.mainFrame.selectFrame();
	}


}

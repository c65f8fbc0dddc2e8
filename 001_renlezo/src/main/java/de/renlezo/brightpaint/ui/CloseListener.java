package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to MainFrame.quitActionPerformed and keeps no state.
 */
final class CloseListener implements ActionListener {
	private MainFrame mainFrame;
	
	CloseListener(MainFrame mainFrame){
		this.mainFrame = mainFrame;
	}
	@Override
	public final void actionPerformed(ActionEvent e) {
		this.mainFrame.quitActionPerformed();
	}


}

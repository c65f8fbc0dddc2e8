package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to MainFrame.insertCall and keeps no state.
 */
final class InsertCallListener implements ActionListener {
	private MainFrame mainFrame;
	
	InsertCallListener(MainFrame mainFrame){
		this.mainFrame = mainFrame;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		this.mainFrame.insertCall();
	}


}

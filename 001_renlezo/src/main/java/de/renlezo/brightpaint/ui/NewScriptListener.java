package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to MainFrame.createScript and keeps no state.
 */
final class NewScriptListener implements ActionListener {
	private MainFrame mainFrame;
	
	NewScriptListener(MainFrame mainFrame){
		this.mainFrame = mainFrame;
	}
	@Override
	public final void actionPerformed(ActionEvent e) {		
		this.mainFrame.createScript();
	}


}

package de.renlezo.brightpaint.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to MainFrame.editSelectedScript and keeps no state.
 */
final class EditScriptListener implements ActionListener {
	private MainFrame mainFrame;

	EditScriptListener(MainFrame mainFrame) { this.mainFrame = mainFrame; }

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.mainFrame.editSelectedScript();
	}


}

/*
 * Forwards every selection change to MainFrame.changeLayerOpacityAtSelection, without filtering
 * out events whose value is still adjusting.
 */
package de.renlezo.brightpaint.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class LayerSelectionListener implements ListSelectionListener {
	private MainFrame mainFrame;
	
	LayerSelectionListener(MainFrame mainFrame){
		this.mainFrame = mainFrame;
	}
	@Override
	public final void valueChanged(ListSelectionEvent e) {
		this.mainFrame.changeLayerOpacityAtSelection();
	}


}

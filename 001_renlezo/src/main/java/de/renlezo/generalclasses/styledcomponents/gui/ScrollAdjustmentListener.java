/*
 * Behaves like ScrollAdjustmentForwarder: each adjustment event goes to StyledScrollPane.onScroll
 * with the owning scroll pane.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class ScrollAdjustmentListener implements AdjustmentListener {
	ScrollAdjustmentListener(StyledScrollPane styledScrollPane) {
		this.owner = styledScrollPane;
	}
	private StyledScrollPane owner;
	
	public final void adjustmentValueChanged(AdjustmentEvent e) {
		StyledScrollPane.onScroll(owner, e);
	}

}

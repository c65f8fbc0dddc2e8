/*
 * Hands every adjustment event to StyledScrollPane.onScroll, together with the scroll pane this
 * forwarder was created for.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class ScrollAdjustmentForwarder implements AdjustmentListener {
	ScrollAdjustmentForwarder(StyledScrollPane styledScrollPane) {
		this.owner = styledScrollPane;
	}
	private StyledScrollPane owner;

	public final void adjustmentValueChanged(AdjustmentEvent event) {
		StyledScrollPane.onScroll(owner, event);
	}
	
}

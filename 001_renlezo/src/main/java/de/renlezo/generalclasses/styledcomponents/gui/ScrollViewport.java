package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Graphics;

import javax.swing.JViewport;

/**
 * Viewport of a StyledScrollPane's inner pane. While the pane is styled it is transparent, so the
 * style painted behind it shows through, as in the table and tree panels.
 */
final class ScrollViewport extends JViewport {

	private StyledScrollPane owner;

	ScrollViewport(StyledScrollPane owner) {
		this.owner = owner;
	}

	public final void paint(Graphics g) {
		setOpaque(!owner.scrollPaneStyler.isInitialized());
		super.paint(g);
	}
}

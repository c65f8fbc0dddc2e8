/*
 * Wraps a component in a scroll pane with both bars off and a ScrollViewport tied to the styled
 * pane. It paints opaque only until that pane's styler is initialized, so styled painting can show
 * through.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

final class ScrollContent extends JScrollPane {

	private StyledScrollPane scrollPane;

	public ScrollContent(StyledScrollPane scrollPane, Component component, int verticalPolicy, int horizontalPolicy) {
		super(component, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		this.scrollPane = scrollPane;
		ScrollViewport vp = new ScrollViewport(scrollPane);
		setViewport(vp);
		
		vp.setView(component);
		
	}

    public final void paint(Graphics graphic) {		
		setOpaque(!scrollPane.scrollPaneStyler.isInitialized());
		super.paint(graphic);
	}

    
    
}

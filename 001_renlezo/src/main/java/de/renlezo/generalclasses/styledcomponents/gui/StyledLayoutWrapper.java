package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Component;
import java.awt.LayoutManager;

/**
 * Wrapper class which reduces the user work for updating style listener after adding new components
 */
public final class StyledLayoutWrapper {
	private StyledFrame standardHelper = null;
	private StyledDialog alternateHelper = null;
	private StyledFrame extraHelper = null;

	/**
	 * Each constructor sets one helper and leaves the other null.
	 */
	public StyledLayoutWrapper(StyledFrame p_sslw_standardHelper) {
		standardHelper = p_sslw_standardHelper;
	}
	public StyledLayoutWrapper(StyledDialog p_sslw_alternateHelper) {
		alternateHelper = p_sslw_alternateHelper;
	}

	/**
	 * Updates the layout of the content page
	 * @param layout new layout
	 */
	public final void setLayout(LayoutManager layout) {
		if (standardHelper != null) {
			standardHelper.setContentLayout(layout);
		}
		// The two branches are independent, and only the helper set by the constructor acts.
		if (alternateHelper != null) {
			alternateHelper.setContentLayout(layout);
		}
	}

	/**
	 * Adds a component to the GUI window and registers it as style listener,
	 * if the new component is a Styled... element.
	 * @param comp new component
	 * @param constrains layout constraints of the new component
	 */
	public final void addComponent(Component comp, Object constrains) {
		// Every component is added, but only StyledComponent instances are also registered as
		// style listeners.
		if (standardHelper != null) {
			standardHelper.addComponent(comp, constrains);
			if (comp instanceof StyledComponent) {
				standardHelper.addStyleListener((StyledComponent) comp);
			}
		}
		if (alternateHelper != null) {
			alternateHelper.addComponent(comp, constrains);
			if (comp instanceof StyledComponent) {
				alternateHelper.addStyleListener((StyledComponent) comp);
			}
		}
	}

}

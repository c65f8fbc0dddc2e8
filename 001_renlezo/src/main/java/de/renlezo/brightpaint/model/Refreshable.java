package de.renlezo.brightpaint.model;

/**
 * interface for components to register for notifications about changes
 */
public interface Refreshable {
	/**
	 * Takes no arguments, so implementations re-read whatever state they need.
	 */
	void refresh();
}

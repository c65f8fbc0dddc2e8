package de.renlezo.brightpaint.ui;

import de.renlezo.generalclasses.styledcomponents.gui.ComponentCell;

/**
 * The status bar as the main window and the scripts (as "statusBar") use it: a text, and a busy
 * state while the program waits for the user.
 */
public final class ProgressController {

	private ComponentCell statusBar;

	public ProgressController(ComponentCell statusBar) {
		this.statusBar = statusBar;
	}

	public final void setStatusText(String text) {
		statusBar.setString(text);
	}

	public final void setIndeterminate(boolean indeterminate) {
		statusBar.setIndeterminate(indeterminate);
	}
}

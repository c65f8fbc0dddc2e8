/*
 * Sends error reports to dialogs owned by one styled frame. Thrown errors go to the logged error
 * dialog with their details. Plain messages go to a warning message box.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import de.renlezo.generalclasses.gui.ErrorDialog;

public final class ErrorReporter {

	private StyledFrame owner = null;

	public ErrorReporter(StyledFrame parent) {
		this.owner = parent;
	}

	/**
	 * Uses the throwable's own message as the dialog text; getMessage may return null.
	 */
	public final void showProgramError(Throwable t) {
		ErrorDialog.displayLogged(this.owner, "Program Error",
				t.getMessage(), true, t);

	}

	public final void showErrorDetails(String s, Throwable t) {
		ErrorDialog.displayLogged(this.owner, "Error", s, true, t);
	}

	public final void showErrorMessage(String s) {
		StyledOptionPane.showMessage(this.owner, s, "Error",
				DialogMessageType.WARNING_MESSAGE);
	}

}

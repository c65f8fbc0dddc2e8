package de.renlezo.generalclasses.styledcomponents.gui;

/**
 * The answer given by the user in a question dialog.
 * 
 */
public enum DialogAnswer {
	YES, NO, CANCEL;
}

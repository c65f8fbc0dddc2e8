package de.renlezo.generalclasses.styledcomponents.gui;

/**
 * The options (the standard buttons) which can be displayed in question
 * dialogs.
 * 
 */
public enum OptionType {
	OK_ONLY, YES_NO_OPTION, YES_NO_CANCEL_OPTION;
}

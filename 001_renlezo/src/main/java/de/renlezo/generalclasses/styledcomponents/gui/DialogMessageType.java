package de.renlezo.generalclasses.styledcomponents.gui;

/** 
 * Message type of the (styled) dialog
 */
public enum DialogMessageType {
	/**
	 * The names mirror the JOptionPane message constants. The ordinals are not those int values;
	 * PLAIN_MESSAGE is ordinal 4, not -1.
	 */
	ERROR_MESSAGE, INFORMATION_MESSAGE, WARNING_MESSAGE, QUESTION_MESSAGE, PLAIN_MESSAGE
}

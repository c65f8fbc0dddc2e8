package de.renlezo.generalclasses.core;

/**
 * Used to get input from the user.
 */
public enum ParameterType{
	
	STRING,
	DIR,
	INPUT_FILE,
	OUTPUT_FILE,
	LONG,
	DOUBLE,
	/**
	 * Getting a boolean input with a check box from the user
	 */
	BOOLEAN,
	/**
	 * Selection of one of the choice values; the value is the index of the chosen item.
	 */
	MULTIPLE_CHOICE;
	
}

package de.renlezo.generalclasses.styledcomponents.style;

/**
 ***********************************************************************************************************************
 * This class enumerates possible horizontal alignments.
 ***********************************************************************************************************************
 */
public enum HorizontalAlignment
{  LEFT, CENTER, RIGHT
}

package de.renlezo.generalclasses.styledcomponents.style;

/**
 ***********************************************************************************************************************
 * This class enumerates possible vertical alignments.
 ***********************************************************************************************************************
 */
public enum VerticalAlignment
{  TOP, CENTER, BOTTOM
}

package de.renlezo.generalclasses.styledcomponents.style;

/**
 ********************************************************************************************************************
 * This enumerates the styles a line (or border) can be drawn with.
 ********************************************************************************************************************
 */
enum LineStyle
{  SOLID, DASHED
}

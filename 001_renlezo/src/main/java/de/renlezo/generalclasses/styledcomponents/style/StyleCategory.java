package de.renlezo.generalclasses.styledcomponents.style;

/**
 * The style category is used to divide the style in several parts which makes setting the style more
 * comfortable. One specifies for example in the xml file to which categories the style will be applied.
 */
public enum StyleCategory {
  BACKGROUND,
  TITLE_BAR_BACKGROUND,
  BORDER,
  FONT, 
  PADDING,
  SIZE,
  /**
   * IMAGE is the category that ImageStyle passes when applying attributes.
   */
  IMAGE,
  
  VISIBILITY_CHANGE
  
}

package de.renlezo.generalclasses.styledcomponents.style;

/**
 ***********************************************************************************************************************
 * This class enumerates the possible types of a styled GUI component element:
 *  - DEFAULT: the default type
 *  - BUTTON: the type of a styled button
 *  - TOGGLE_BUTTON: the type of a styled toggle button
 *  - LABEL: the typ of a styled label
 *  - FRAME: the typ of a styled frame
 *  - PANEL: the type of a styled panel
 *  - WINDOW_STATE_BUTTON: A styled button within a window that is used to maximize, minimize or close the window
 *  - TABLE: the type of a styled table
 *  - PROGRESS_BAR: The type of a progress bar where the width of a bar is shown to indicate the progress of a longer
 *                  running process 
 *  - CHECKBOX: the typ of a styled checkbox
 *  - RADIO_BUTTON: the type of a styled radio button
 *  - TREE_VIEW: The type of a styled tree view
 *  - SLIDER: The type of a styled slider
 *  - TEXT_FIELD     
 *  - SCROLL_BAR
 *  - SCROLL_BAR_KNOP  
 *  - SCROLL_BAR_BUTTON
 ***********************************************************************************************************************
 */
public enum ComponentType
{  DEFAULT,
   /**
    * Enum constants order naturally by declaration, so inserting a constant in the middle shifts
    * the ordinal of every later constant, and with it the iteration order of any sorted set or map
    * keyed by this type.
    */
   BUTTON,
   TOGGLE_BUTTON, 
   LABEL,
   FRAME,
   PANEL,
   WINDOW_STATE_BUTTON,
   TABLE,
   PROGRESS_BAR, 
   CHECKBOX, 
   RADIO_BUTTON,
   TREE_VIEW,
   SLIDER,
   TEXT_FIELD, 
   SCROLL_BAR,
   SCROLL_BAR_KNOP,
   SCROLL_BAR_BUTTON,   
}

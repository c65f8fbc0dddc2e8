package de.renlezo.generalclasses.styledcomponents.style;

/**
 ***********************************************************************************************************************
 * This type defines the type of transitions to blend from one style to another.
 ***********************************************************************************************************************
 */
public enum TransitionType
{  /** An instaneous change with a single step from one style to the new style.
    */
   NONE,
   /** A fading that fades from one style to the other one.
    */
   FADE,
   
}

package de.renlezo.generalclasses.styledcomponents.style;

/**
 ***********************************************************************************************************************
 * This class specifies the general state that a styled component has. It specifies if the component has focus or not and
 * if the mouse cursor is within the components rectangle. Furthermore it indicates if a button or toggle button is
 * pushed down or not and if the component is enabled.
 * Specific components do not need to implement all concepts. In general the state comparison processes the 4 attributes
 * in the following order from strongest to weakest:
 *  1. focus
 *  2. mouseOver
 *  3. buttonDown
 *  4. enabled
 ***********************************************************************************************************************
 */
public final class ComponentState
implements Comparable
{  private Boolean focus = null;
   private Boolean buttonDown= null;
   private Boolean mouseOver = null;
   /**
    * Each of the four flags is tri-state: null means undefined, as returned by parseTriState.
    */
   private Boolean enabled = null;
      
   /**
    * enabled is not assigned here but its initializer already makes it null, so all four flags
    * start undefined.
    */
   public ComponentState()
   { this.focus = null;
     this.buttonDown = null;
     this.mouseOver = null;
   }
   
   public ComponentState(Boolean focus, Boolean mouseOver, Boolean buttonDown, Boolean enabled)
   { this.focus = focus;
     this.mouseOver = mouseOver;
     this.buttonDown = buttonDown;
     this.enabled = enabled;
   }

   /**
    * Equality follows compareTo, so two states are equal only when all four flags compare equal. A
    * non-ComponentState argument makes compareTo return -1, so it is never equal.
    */
   public final boolean equals(Object other)
   { 
     if (this.compareTo(other) == 0)
     { return true;
     }
     else
     { return false;
     }
     
   }
   
   /*  ----------------------------------------------------------------------------------------------------------------
    *  getButtonDown
    *  ---------------------------------------------------------------------------------------------------------------- */
   /** This method tells if the elements id to be drawn in its 'down' state which means it must be drawn as if a mouse
    * would be burried on it.
    * 
    * 
    */
   public final Boolean getButtonDown()
   { return this.buttonDown;
   }
   
   /*  ----------------------------------------------------------------------------------------------------------------
    *  getEnabled
    *  ---------------------------------------------------------------------------------------------------------------- */
   /** This method indicates if the component is in enabled state or must be drawn in disabled state.
    * 
    * 
    */
   public final Boolean getEnabled()
   { return this.enabled;
   }
   
   /*  ----------------------------------------------------------------------------------------------------------------
    *  setEnabled
    *  ---------------------------------------------------------------------------------------------------------------- */
   /** This method sets the enabeld state that indicates if a component should be drawn in its enabled state (true) or
    * disabled state (false).
    * 
    * 
    */
   public final void setEnabled(Boolean newValue)
   { this.enabled = newValue;
   }

   /*  ----------------------------------------------------------------------------------------------------------------
    *  setButtonDown
    *  ---------------------------------------------------------------------------------------------------------------- */
   /** This method tells the component if it should be drawn in its 'down' state which means it must be drawn as if a
    * mouse would be burried on it.
    * 
    * 
    */
   public final void setButtonDown(Boolean newValue)
   { this.buttonDown = newValue;
   }
   
   /*  ----------------------------------------------------------------------------------------------------------------
    *  getFocus
    *  ---------------------------------------------------------------------------------------------------------------- */
   /** This method returns if the component has the focus.
    * 
    * 
    */
   public final Boolean getFocus()
   { return this.focus;
   }

   /*  ----------------------------------------------------------------------------------------------------------------
    *  setFocus
    *  ---------------------------------------------------------------------------------------------------------------- */
   /** This method sets the focus indication.
    * 
    * 
    */
   public final void setFocus(Boolean newValue)
   { this.focus= newValue;
   }
   
   /*  ----------------------------------------------------------------------------------------------------------------
    *  getMouseOver
    *  ---------------------------------------------------------------------------------------------------------------- */
   /** This method tells the component if the mouse is hovering over the component.
    * 
    * 
    */
   public final Boolean getMouseOver()
   { return this.mouseOver;
   }

   /*  ----------------------------------------------------------------------------------------------------------------
    *  setMouseOver
    *  ---------------------------------------------------------------------------------------------------------------- */
   /** This method sets the information if a mouse is hovering over the component.
    * 
    * 
    */
   public final void setMouseOver(Boolean newValue)
   { this.mouseOver = newValue;
   }
   
   
   /**
    * The flags are compared in the order focus, mouseOver, buttonDown, enabled, and the first
    * difference decides. Each result is scaled by 4, 3, 2 and 1 respectively, so the size of the
    * result shows which flag decided. For example, if compareBooleans returns 1 for focus, the
    * result is 4.
    */
   public final int compareTo(Object other)
   { if (!(other instanceof ComponentState))
     { return -1;
     }
       
     ComponentState otherState = (ComponentState) other;
     int result = 0;
       
     result = de.renlezo.generalclasses.core.GeneralUtils.compareBooleans(this.focus, otherState.focus)<<2;
     if (result != 0)
     { return result;
     }
     // Multiplying by 3 places mouseOver between focus (shifted by 2) and buttonDown (shifted by
     // 1), a weight that no single shift produces.
     result = 3*de.renlezo.generalclasses.core.GeneralUtils.compareBooleans(this.mouseOver, otherState.mouseOver);
     if (result != 0)
     { return result;
     }
     result = de.renlezo.generalclasses.core.GeneralUtils.compareBooleans(this.buttonDown, otherState.buttonDown)<<1;
     if (result != 0)
     { return result;
     }
     result = de.renlezo.generalclasses.core.GeneralUtils.compareBooleans(this.enabled, otherState.enabled)<<0;
     if (result != 0)
     { return result;
     }
     
     // ComponentState.compareTo
     return result;
   }
   
   /**
    * Matching ignores case. A null input, an empty input and "undefined" all yield null, and any
    * other text throws an Exception that rethrow passes on unchecked.
    */
   public final static Boolean parseTriState(String input)
   { try
     { if (input == null)
       { return null;
       }
       if (input.length() == 0)
       { return null;
       }
       if (input.equalsIgnoreCase("undefined"))
       { return null;
       }
       else if (input.equalsIgnoreCase("true"))
       { return Boolean.TRUE;
       }
       else if (input.equalsIgnoreCase("false"))
       { return Boolean.FALSE;
       }

       throw new Exception("Cannot parse value '"+input+"'");
     }
     catch (Throwable e)
     { throw rethrow(e);
     }
   }
   
   public final ComponentState copy()
   { ComponentState result = new ComponentState(de.renlezo.generalclasses.core.GeneralUtils.copyBoolean(this.focus),
                                                de.renlezo.generalclasses.core.GeneralUtils.copyBoolean(this.mouseOver),
                                                de.renlezo.generalclasses.core.GeneralUtils.copyBoolean(this.buttonDown),
                                                de.renlezo.generalclasses.core.GeneralUtils.copyBoolean(this.enabled)
                                                );
       
     // ComponentState.copy
     return result;
   }
   
   public final String toString()
   { StringBuffer result = new StringBuffer();
     
     result.append("ComponentState{");
     result.append("Focus = "+this.focus);
     result.append(", mouseOver = "+this.mouseOver);
     result.append(", buttonDown = "+this.buttonDown);
     result.append(", enabled = "+this.enabled+"}");
     
     // ComponentState.toString
     return result.toString();
   }
   
   /** Throws the given throwable unchanged, also if it is a checked exception.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
   { throw (T) thrown;
   }
}

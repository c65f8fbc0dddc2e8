/*
 * Describes the transition used when a component is shown: a transition type and three optional
 * integers read from the start, step and delay attributes. A null value means the field is not
 * set, and merge copies only the set values, so a later rule can override single fields. An
 * instance made from a missing element is marked undefined, and merge ignores it entirely.
 */
package de.renlezo.generalclasses.styledcomponents.style;

import org.w3c.dom.Element;

import de.renlezo.generalclasses.core.GeneralUtils;

public final class VisibilityChangeStyle
{
  private final static String[] attributeNames =  {"type", "start", "step", "delay"};

  private TransitionType type = null;
  private Integer startIndex = null;
  private Integer stepSize = null;
  private Integer stepDelay = null;

  /**
   * True only for instances made from a missing element and for their copies; default-constructed
   * instances count as defined.
   */
  private boolean undefined = false;

  /**
   * For example, merging {step=5} into {start=0, step=2} gives start 0 and step 5, while merging
   * an undefined style leaves this one untouched.
   */
  public void merge(VisibilityChangeStyle other)
  {
    if (other == null)
    {
      return;
    }
    if (other.undefined)
    {
      return;
    }
    // Once a defined style is merged in, this one counts as defined too, even if it was built from
    // a missing element.
    this.undefined = false;
    if (other.type != null)
    {
      this.type = copyType(other.type);
    }
    if (other.startIndex != null)
    {
      this.startIndex = GeneralUtils.copyInteger(other.startIndex);
    }
    if (other.stepSize != null)
    {
      this.stepSize = GeneralUtils.copyInteger(other.stepSize);
    }
    if (other.stepDelay != null)
    {
      this.stepDelay = GeneralUtils.copyInteger(other.stepDelay);
    }
  }

  public static VisibilityChangeStyle fromElement(Element element, StyleContext styleContext, String styleName, ComponentState state, ComponentType componentType) 
  {
    VisibilityChangeStyle result = new VisibilityChangeStyle();
    
    if (element == null)
    {
      //a style without this element stays undefined, so merging it into another style leaves the other style unchanged
      result.undefined = true;
      return result;
    }
    ComponentStyle.applyAttributes(element, StyleCategory.VISIBILITY_CHANGE, styleName, state, componentType, styleContext, attributeNames);
    
    
    // Only the exact lowercase values none and fade are recognised. Any other value leaves type
    // null, so a merge keeps the earlier type.
    if (element.hasAttribute("type"))
    {
      String type= element.getAttribute("type");
      if ("none".equals(type))
      {
        result.type = TransitionType.NONE;
      }
      else if ("fade".equals(type))
      {
        result.type = TransitionType.FADE;
      }
    }
    if (element.hasAttribute("start"))
    {
      String text = element.getAttribute("start");
      // A non-numeric value makes parseInt throw NumberFormatException, and
      // ComponentStyle.fromElement wraps it with the style's details.
      result.startIndex = Integer.parseInt(text);
    }
    if (element.hasAttribute("step"))
    {
      String text = element.getAttribute("step");
      result.stepSize = Integer.parseInt(text);
    }
    if (element.hasAttribute("delay"))
    {
      String text = element.getAttribute("delay");
      result.stepDelay = Integer.parseInt(text);
    }

    return result;
  }

  /**
   * The copy keeps the undefined flag, so a copied placeholder is still ignored by merge.
   */
  public VisibilityChangeStyle copy()
  {
    VisibilityChangeStyle result = new VisibilityChangeStyle();
    
    result.type = VisibilityChangeStyle.copyType(type);
    result.startIndex = GeneralUtils.copyInteger(startIndex);
    result.stepSize = GeneralUtils.copyInteger(stepSize);
    result.stepDelay = GeneralUtils.copyInteger(stepDelay);
    result.undefined = GeneralUtils.copyBoolean(undefined);
    
    return result;

  }
  
  private static TransitionType copyType(TransitionType toCopy)
  {
    if (toCopy == null)
    {
      return null;
    }
    return TransitionType.valueOf(toCopy.toString());
  }

  public Integer getStartIndex()
  {
    return startIndex;
  }

  public Integer getStepDelay()
  {
    return stepDelay;
  }

  public Integer getStepSize()
  {
    return stepSize;
  }

  public TransitionType getType()
  {
    return type;
  }
  
  public String toString()
  {
    StringBuffer resultBuf = new StringBuffer();
    resultBuf.append("VisibilityChangeStyle{");
    
    if (!undefined)
    {
      resultBuf.append("type=" + type);
      resultBuf.append("startIndex=" + startIndex);
      resultBuf.append("stepSize=" + stepSize);
      resultBuf.append("stepDelay=" + stepDelay);
      resultBuf.append("undefined=" + undefined);
      
    }
    else
    {
      resultBuf.append("(undefined)");
    }
    resultBuf.append("}");
    
    return resultBuf.toString(); 
  }
  
}

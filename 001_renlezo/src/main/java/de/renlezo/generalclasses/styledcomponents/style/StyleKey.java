/*
 * Key for default styles. It orders first by the text of the component type and then by the text
 * of the state, so two keys compare equal exactly when both texts match, and in StyleSheet's
 * TreeMap such keys address the same entry.
 */
package de.renlezo.generalclasses.styledcomponents.style;

public final class StyleKey implements Comparable
{
  private ComponentState state;
  private ComponentType type;
  
  public StyleKey(StyleSheet styleSheet, ComponentType componentType, ComponentState componentState)
  {
    this.state = componentState;
    this.type = componentType;
  }
  
  public String toString()
  {
    return "state = " + state + ", type = " + type;
  }
  
  public int compareTo(Object o)
  {
    if (!(o instanceof StyleKey))
    {
      return -1;
    }
    StyleKey other = (StyleKey)o;
    
    int result;
    
    //order by type
    result = this.type.toString().compareTo(other.type.toString());
    if (result != 0)
    {
      return result;
    }
    
    //order by state
    result = this.state.toString().compareTo(other.state.toString());
    if (result != 0)
    {
      return result;
    }
    
    return 0;
  }
  
  
}

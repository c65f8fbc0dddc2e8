/*
 * Holds one parsed style rule for a component: its type, the state conditions under which it
 * applies, a name, and sub-styles for background, border, fonts, padding, size and show animation,
 * plus optional nested styles for table cells, heading cells and tree nodes. fromElement builds it
 * from a DOM element by handing named child elements to each sub-style parser, and it recurses one
 * level for the nested styles. mergeFrom layers another style on top of this one, and copy makes a
 * separate instance; StyleSheet uses the two together to combine several matching rules into one
 * result. format renders the whole tree for diagnostics, with nested styles indented.
 */
package de.renlezo.generalclasses.styledcomponents.style;

import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

import de.renlezo.generalclasses.core.GeneralUtils;
import de.renlezo.generalclasses.core.XmlUtil;

public final class ComponentStyle
{
  
  /**
   * True only when the element's tag was DefaultStyle; StyleSheet files such styles by type and
   * state rather than by name.
   */
  private boolean defaultStyle = false;

  private ComponentType componentType = ComponentType.DEFAULT;
  
  private ComponentState componentState = new ComponentState();
  
  private String name = "";
  
  private BorderStyle borderStyle = new BorderStyle();
  
  private FontStyle fontStyle = new FontStyle();

  private FontStyle borderTitleFontStyle = new FontStyle();

  private BackgroundStyle backgroundStyle = new BackgroundStyle();
  
  private BackgroundStyle selectedBackgroundStyle = new BackgroundStyle();

  private BackgroundStyle titleBarBackgroundStyle = new BackgroundStyle();

  private BackgroundStyle progressBarContentStyle = new BackgroundStyle();
  
  private PaddingStyle paddingStyle = new PaddingStyle();

  private SizeStyle sizeStyle = new SizeStyle();
  
  private VisibilityChangeStyle onShowAnimation = new VisibilityChangeStyle();

  //styles of table cells:
  private ComponentStyle unselectedTableCell = null;
  private ComponentStyle selectedTableCell = null;
  //styles of tree nodes:
  private ComponentStyle unselectedTreeNode = null;
  private ComponentStyle selectedTreeNode = null;
  //style of table heading cells:
  private ComponentStyle tableHeadingCell = null;

  
  /**
   * Returns null for a null element, otherwise a new style whose parts come from the child
   * elements background, selectedBackground, titlebarBackground, progressBarContent, border, font,
   * borderTitleFont, padding, size and onShowAnimation. With isTableCell false it also parses
   * tableCell, selectedTableCell, treeNode, selectedTreeNode and tableHeadingCell as nested
   * styles. It passes true for those, so nesting stops at one level and a nested style never gets
   * cell or node styles of its own. Any failure is rethrown unchecked, so checked exceptions reach
   * callers without a throws clause.
   */
  public static ComponentStyle fromElement(Element element, ImageCache imageCache, ColorTable colorTable, StyleContext styleContext, boolean isTableCell)
  {
    try
    {
      ComponentStyle result = null;
      
      if (element == null)
      {
        return null;
      }

      result = new ComponentStyle();
      result.name = element.getAttribute("name");
      // DOM getAttribute gives an empty string for a missing attribute, so an element without a
      // name attribute ends up with an empty name; the null check only covers the other case.
      if (result.name == null)
      {
        result.name = "";
      }
      
      // Only the tag decides whether the style is a default; attributes play no part.
      // StyleSheet.addStyle relies on this flag to choose the map.
      if (element.getNodeName().equals("DefaultStyle"))
      {
        result.defaultStyle = true;
      }
      else
      {
        result.defaultStyle = false;
      }
      
      String typeAttrib = element.getAttribute("type");
      // An absent or empty type attribute means DEFAULT. Matching ignores case, so 'togglebutton'
      // and 'TOGGLEBUTTON' both give TOGGLE_BUTTON.
      if ((typeAttrib != null) && (typeAttrib.length() > 0))
      {
        ComponentType type = null;

        if (typeAttrib.equalsIgnoreCase("DEFAULT"))
        {
          type = ComponentType.DEFAULT;
        }
        else if (typeAttrib.equalsIgnoreCase("BUTTON"))
        {
          type = ComponentType.BUTTON;
        }
        else if (typeAttrib.equalsIgnoreCase("ToggleButton"))
        {
          type = ComponentType.TOGGLE_BUTTON;
        }
        else if (typeAttrib.equalsIgnoreCase("WindowStateButton"))
        {
          type = ComponentType.WINDOW_STATE_BUTTON;
        }
        else if (typeAttrib.equalsIgnoreCase("LABEL"))
        {
          type = ComponentType.LABEL;
        }
        else if (typeAttrib.equalsIgnoreCase("FRAME"))
        {
          type = ComponentType.FRAME;
        }
        else if (typeAttrib.equalsIgnoreCase("PANEL"))
        {
          type = ComponentType.PANEL;
        }
        else if (typeAttrib.equalsIgnoreCase("TABLE"))
        {
          type = ComponentType.TABLE;
        }
        else if (typeAttrib.equalsIgnoreCase("PROGRESSBAR"))
        {
          type = ComponentType.PROGRESS_BAR;
        }
        else if (typeAttrib.equalsIgnoreCase("CHECKBOX"))
        {
          type = ComponentType.CHECKBOX;
        }
        else if (typeAttrib.equalsIgnoreCase("TREEVIEW"))
        {
          type = ComponentType.TREE_VIEW;
        }
        else if (typeAttrib.equalsIgnoreCase("SLIDER"))
        {
          type = ComponentType.SLIDER;
        }
        else if (typeAttrib.equalsIgnoreCase("TEXTFIELD"))
        {
          type = ComponentType.TEXT_FIELD;
        }
        else if (typeAttrib.equalsIgnoreCase("RADIOBUTTON"))
        {
          type = ComponentType.RADIO_BUTTON;
        }
        else if (typeAttrib.equalsIgnoreCase("SCROLLBAR"))
        {
          type = ComponentType.SCROLL_BAR;
        }
        else if (typeAttrib.equalsIgnoreCase("SCROLLBARKNOP"))
        {
          type = ComponentType.SCROLL_BAR_KNOP;
        }
        else if (typeAttrib.equalsIgnoreCase("SCROLLBARBUTTON"))
        {
          type = ComponentType.SCROLL_BAR_BUTTON;
        }
        else
        {
          // This is thrown outside the inner try, so it is not wrapped with style details; the
          // outer catch passes it on unchanged.
          throw new Exception("Could not get ComponentType from string '" + typeAttrib + "'");
        }

        result.componentType = type;
      }
      else
      {
        result.componentType = ComponentType.DEFAULT;
      }
      
      // Each state attribute is parsed into a per-condition value. Together with the type or the
      // name, these values form the lookup key in StyleSheet.
      result.componentState.setMouseOver(ComponentState.parseTriState(element.getAttribute("stateMouseOver")));
      result.componentState.setFocus(ComponentState.parseTriState(element.getAttribute("stateFocus")));
      result.componentState.setButtonDown(ComponentState.parseTriState(element.getAttribute("stateButtonDown")));
      result.componentState.setEnabled(ComponentState.parseTriState(element.getAttribute("stateEnabled")));
      
      try
      {
        // The name, state and type must be set before this block: every sub-parser receives them,
        // and the error message below reports them.
        result.backgroundStyle = BackgroundStyle.parse(XmlUtil.findElementByName("background", element.getChildNodes()), imageCache, colorTable, styleContext, result.name, result.componentState, result.componentType);  
        result.selectedBackgroundStyle = BackgroundStyle.parse(XmlUtil.findElementByName("selectedBackground", element.getChildNodes()), imageCache, colorTable, styleContext, result.name, result.componentState, result.componentType);  
        result.titleBarBackgroundStyle = BackgroundStyle.parse(XmlUtil.findElementByName("titlebarBackground", element.getChildNodes()), imageCache, colorTable, styleContext, result.name, result.componentState, result.componentType);  
        result.progressBarContentStyle = BackgroundStyle.parse(XmlUtil.findElementByName("progressBarContent", element.getChildNodes()), imageCache, colorTable, styleContext, result.name, result.componentState, result.componentType);  
        result.borderStyle = BorderStyle.parse(XmlUtil.findElementByName("border", element.getChildNodes()), colorTable, styleContext, result.name, result.componentState, result.componentType);  
        result.fontStyle = FontStyle.fromElement(XmlUtil.findElementByName("font", element.getChildNodes()), colorTable, styleContext, result.name, result.componentState, result.componentType);  
        result.borderTitleFontStyle = FontStyle.fromElement(XmlUtil.findElementByName("borderTitleFont", element.getChildNodes()), colorTable, styleContext, result.name, result.componentState, result.componentType);  
        result.paddingStyle = PaddingStyle.parse(XmlUtil.findElementByName("padding", element.getChildNodes()), styleContext, result.name, result.componentState, result.componentType);  
        result.sizeStyle = SizeStyle.fromElement(XmlUtil.findElementByName("size", element.getChildNodes()), styleContext, result.name, result.componentState, result.componentType);  
        result.onShowAnimation = VisibilityChangeStyle.fromElement(XmlUtil.findElementByName("onShowAnimation", element.getChildNodes()), styleContext, result.name, result.componentState, result.componentType);  
        
        // Nested styles are parsed with isTableCell true, so their own cell and node fields stay
        // null.
        if (!isTableCell)
        {
          result.unselectedTableCell = fromElement(XmlUtil.findElementByName("tableCell", element.getChildNodes()), imageCache, colorTable, styleContext, true);
          result.selectedTableCell = fromElement(XmlUtil.findElementByName("selectedTableCell", element.getChildNodes()), imageCache, colorTable, styleContext, true);
          result.unselectedTreeNode = fromElement(XmlUtil.findElementByName("treeNode", element.getChildNodes()), imageCache, colorTable, styleContext, true);
          result.selectedTreeNode = fromElement(XmlUtil.findElementByName("selectedTreeNode", element.getChildNodes()), imageCache, colorTable, styleContext, true);
          result.tableHeadingCell = fromElement(XmlUtil.findElementByName("tableHeadingCell", element.getChildNodes()), imageCache, colorTable, styleContext, true);
        }
        
        return result;
      }
      catch (Exception ex)
      {
        // This wraps failures from the sub-parsers. For example, a non-numeric delay attribute in
        // onShowAnimation raises NumberFormatException, which arrives here and becomes the cause
        // of a message naming this style's name, state, default flag and type.
        throw new Exception("Could not read style-attributes of style '"+result.name+"' with state " + result.componentState + ", default: " + result.defaultStyle + ", type = " + result.componentType, ex);
      }
    }
    catch (Throwable thrown)
    {
      // rethrow lets checked exceptions escape without a throws clause; writing throw in front of
      // it tells the compiler this path ends.
      throw rethrow(thrown);
    }

  }
  
  public BackgroundStyle getBackgroundStyle()
  {
    return backgroundStyle;
  }

  public BackgroundStyle getSelectedBackgroundStyle()
  {
    return selectedBackgroundStyle;
  }

  public BackgroundStyle getTitleBarBackgroundStyle()
  {
    return titleBarBackgroundStyle;
  }

  public BackgroundStyle getProgressBarContentStyle()
  {
    return progressBarContentStyle;
  }
  
  public BorderStyle getBorderStyle()
  {
    return borderStyle;
  }

  public FontStyle getBorderTitleFontStyle()
  {
    return borderTitleFontStyle;
  }

  public String getName()
  {
    return name;
  }

  public ComponentType getComponentType()
  {
    return componentType;
  }

  public FontStyle getFontStyle()
  {
    return fontStyle;
  }

  public SizeStyle getSizeStyle()
  {
    return sizeStyle;
  }


  public VisibilityChangeStyle getOnShowAnimation()
  {
    return onShowAnimation;
  }


  public PaddingStyle getPaddingStyle()
  {
    return paddingStyle;
  }

  public ComponentState getComponentState()
  {
    return componentState;
  }

  /**
   * Layers other on top of this style in place; a null other changes nothing. Each sub-style
   * delegates to its own merge, addStyle or copyFrom. Nested cell and node styles merge
   * recursively when this side already has one; otherwise other's object is adopted as is. Callers
   * that must not alter other therefore pass a copy, as StyleSheet.mergeStyles does.
   */
  public void mergeFrom(ComponentStyle other)
  {
    if (other == null)
    {
      return;
    }
    
    ComponentType otherTypeTmp = null;
    // The loop picks the enum constant identical to other's type, so the outcome equals
    // other.componentType, including null when other has no type.
    if (other.componentType != null)
    {
      for (ComponentType loopType : ComponentType.values())
      {
        if (other.componentType == loopType)
        {
          otherTypeTmp = loopType;
          break;
        }
      }
    }
    
    // Unlike the sub-styles, type, state and name are replaced rather than combined, so after a
    // merge the style carries the later rule's values.
    this.componentType = otherTypeTmp;
    this.componentState = other.componentState.copy();
    this.name = GeneralUtils.copyString(other.name);
    this.borderStyle.copyFrom(other.borderStyle);
    this.borderTitleFontStyle.merge(other.borderTitleFontStyle);
    this.fontStyle.merge(other.fontStyle);
    this.backgroundStyle.addStyle(other.backgroundStyle);
    this.selectedBackgroundStyle.addStyle(other.selectedBackgroundStyle);
    this.titleBarBackgroundStyle.addStyle(other.titleBarBackgroundStyle);
    this.progressBarContentStyle.addStyle(other.progressBarContentStyle);
    this.paddingStyle.merge(other.paddingStyle);
    this.sizeStyle.merge(other.sizeStyle);
    this.onShowAnimation.merge(other.onShowAnimation);

    // When other has no nested style here, the recursive call returns at once and this nested
    // style is kept unchanged.
    if (this.unselectedTableCell != null)
    {
      this.unselectedTableCell.mergeFrom(other.unselectedTableCell);
    }
    else
    {
      this.unselectedTableCell = other.unselectedTableCell;
    }
    if (this.selectedTableCell != null)
    {
      this.selectedTableCell.mergeFrom(other.selectedTableCell);
    }
    else
    {
      this.selectedTableCell = other.selectedTableCell;
    }

    if (this.tableHeadingCell != null)
    {
      this.tableHeadingCell.mergeFrom(other.tableHeadingCell);
    }
    else
    {
      this.tableHeadingCell = other.tableHeadingCell;
    }
    
    if (this.unselectedTreeNode != null)
    {
      this.unselectedTreeNode.mergeFrom(other.unselectedTreeNode);
    }
    else
    {
      this.unselectedTreeNode = other.unselectedTreeNode;
    }
    
    if (this.selectedTreeNode != null)
    {
      this.selectedTreeNode.mergeFrom(other.selectedTreeNode);
    }
    else
    {
      this.selectedTreeNode = other.selectedTreeNode;
    }
    
  }
  
  
  public boolean isDefault()
  {
    return defaultStyle;
  }
  
  public String toString()
  {
    return format("", ", ");
  }

  /**
   * Puts lineBreak plus prefix before each field. Nested styles are formatted recursively with
   * three extra spaces of prefix, and absent ones print as null. toString passes ', ' as the break
   * to give one line, while StyleSheet.toString passes a newline.
   */
  public String format(String prefix, String lineBreak)
  {
    StringBuffer buffer = new StringBuffer("");

    buffer.append(lineBreak + prefix);
    buffer.append("super.toString = '" + super.toString() + "'");

    buffer.append(lineBreak + prefix);
    buffer.append("componentType = " + componentType);

    buffer.append(lineBreak + prefix);
    buffer.append("componentState = " + componentState);

    buffer.append(lineBreak + prefix);
    buffer.append("componentName = '" + name + "'");
    
    buffer.append(lineBreak + prefix);
    buffer.append("borderStyle = " + borderStyle.toString());

    buffer.append(lineBreak + prefix);
    buffer.append("borderTitleFontStyle = " + borderTitleFontStyle.toString());

    buffer.append(lineBreak + prefix);
    buffer.append("font = " + fontStyle);

    buffer.append(lineBreak + prefix);
    buffer.append("backgroundStyle = " + backgroundStyle.toString());
    
    buffer.append(lineBreak + prefix);
    buffer.append("selectedBackgroundStyle = " + selectedBackgroundStyle.toString());

    buffer.append(lineBreak + prefix);
    buffer.append("titleBarBackgroundStyle = " + titleBarBackgroundStyle.toString());

    buffer.append(lineBreak + prefix);
    buffer.append("progressBarContentStyle = " + progressBarContentStyle.toString());
    
    buffer.append(lineBreak + prefix);
    buffer.append("SizeStyle = " + sizeStyle.toString());

    buffer.append(lineBreak + prefix);
    buffer.append("onShowAnimation = " + onShowAnimation.toString());

    buffer.append(lineBreak + prefix);
    buffer.append("paddingStyle = " + paddingStyle.toString());

    buffer.append(lineBreak);
    buffer.append("tableHeadingStyle = " + (tableHeadingCell != null ? tableHeadingCell.format("   " + prefix, lineBreak) : null));
    
    buffer.append(lineBreak);
    buffer.append("unselectedTableCellStyle = " + (unselectedTableCell != null ? unselectedTableCell.format("   " + prefix, lineBreak) : null));
    
    buffer.append(lineBreak);
    buffer.append("selectedTableCellStyle = " + (selectedTableCell != null ? selectedTableCell.format("   " + prefix, lineBreak) : null));
    
    buffer.append(lineBreak);
    buffer.append("unselectedTreeNodeStyle = " + (unselectedTreeNode != null ? unselectedTreeNode.format("   " + prefix, lineBreak) : null));
    
    buffer.append(lineBreak);
    buffer.append("selectedTreeNodeStyle = " + (selectedTreeNode != null ? selectedTreeNode.format("   " + prefix, lineBreak) : null));
    
    buffer.append(lineBreak);
    
    
    return buffer.toString();
  }
  
  /**
   * Builds a new style whose sub-styles and nested styles come from their own copy methods; nested
   * styles that are null stay null. StyleSheet.mergeStyles works on such copies so that merging
   * builds on separate instances rather than on the objects held in its maps.
   */
  public ComponentStyle copy()
  {
    ComponentStyle result = new ComponentStyle();
    
    result.componentType = componentType;
    result.componentState = componentState;
    result.name = name + "";
    result.borderStyle = borderStyle.copy();
    result.borderTitleFontStyle = borderTitleFontStyle.copy();
    result.fontStyle = fontStyle.copy();
    result.backgroundStyle = backgroundStyle.copy();
    result.selectedBackgroundStyle = selectedBackgroundStyle.copy();
    result.titleBarBackgroundStyle = titleBarBackgroundStyle.copy();
    result.progressBarContentStyle = progressBarContentStyle.copy();
    result.paddingStyle = paddingStyle.copy();
    result.sizeStyle = sizeStyle.copy();
    result.onShowAnimation = onShowAnimation.copy();

    if (unselectedTableCell != null)
    {
      result.unselectedTableCell = unselectedTableCell.copy();
    }
    else
    {
      result.unselectedTableCell = null;
    }
    if (selectedTableCell != null)
    {
      result.selectedTableCell = selectedTableCell.copy();
    }
    else
    {
      result.selectedTableCell = null;
    }

    if (tableHeadingCell != null)
    {
      result.tableHeadingCell = tableHeadingCell.copy();
    }
    else
    {
      result.tableHeadingCell = null;
    }
    
    if (unselectedTreeNode != null)
    {
      result.unselectedTreeNode = unselectedTreeNode.copy();
    }
    else
    {
      result.unselectedTreeNode = null;
    }
    
    if (selectedTreeNode != null)
    {
      result.selectedTreeNode = selectedTreeNode.copy();
    }
    else
    {
      result.selectedTreeNode = null;
    }
    
    return result;
  }
  
  
  /**
   * Sub-style parsers call this before reading their own attributes and pass the attribute names
   * they accept; VisibilityChangeStyle, for example, passes type, start, step and delay.
   */
  protected static void applyAttributes(Element element, StyleCategory category, String styleName, ComponentState state, ComponentType type, StyleContext styleContext, String[] attributeNames)
  {
    NamedNodeMap attributes = element.getAttributes();

    int attribCount = element.getAttributes().getLength();
    SortedSet<String> attribNamesAllowed = new TreeSet<String>();
    GeneralUtils.addAllToSet(attribNamesAllowed, attributeNames);
    SortedSet<String> attribNamesAlreadyProcessed = new TreeSet<String>();
    //the attribute names are only collected; the results are not used further
    for (int i = 0; i < attribCount; i++)
    {
      String name = attributes.item(i).getNodeName();
      if (!attribNamesAlreadyProcessed.contains(name))
      {
        attribNamesAlreadyProcessed.add(name);
      }
      attribNamesAllowed.contains(name);
    }
  }

  /**
   * Returns null when no matching child element was parsed. It also returns null on any style that
   * was itself parsed as a nested cell or node style.
   */
  public ComponentStyle getTableCell(boolean isSelected)
  {
    if (isSelected)
    {
      return selectedTableCell;
    }
    else
    {
      return unselectedTableCell;
    }
  }
  
  public ComponentStyle getTreeNode(boolean isSelected)
  {
    if (isSelected)
    {
      return selectedTreeNode;
    }
    else
    {
      return unselectedTreeNode;
    }
  }

  public ComponentStyle getTableHeadingCell()
  {
    return tableHeadingCell;
  }
  
  //rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // T is inferred as an unchecked type at each call, so the cast is not checked at runtime and
    // the original throwable leaves as is; the declared return is never reached.
    throw (T) thrown;
  }
  
}

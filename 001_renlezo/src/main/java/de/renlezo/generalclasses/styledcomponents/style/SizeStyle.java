/*
 * Holds optional preferred, minimum and maximum width and height for a component, read from an XML
 * element. Each value is an Integer, and null means it is not set. merge overlays only the set
 * values of another style, so several styles can be stacked with later ones winning per field.
 * copy duplicates a style, and a missing element gives an undefined style that merge ignores.
 */
package de.renlezo.generalclasses.styledcomponents.style;

import org.w3c.dom.Element;

import de.renlezo.generalclasses.core.GeneralUtils;

public final class SizeStyle{

  private static final String[] attributeNames = new String[] {
    "preferredWidth",
    "preferredHeight",
    "maximumWidth",
    "maximumHeight",
    "minumumWidth",
    "minimumHeight"
  };
	/**
	 * All six sizes start as null, which means "not specified".
	 */
	private Integer preferredWidth = null;
	private Integer preferredHeight = null;
	private Integer maximumWidth = null;
	private Integer maximumHeight = null;
	private Integer minimumWidth = null;
	private Integer minimumHeight = null;
  private boolean undefined = false;
	
	
	public SizeStyle copy() {
		SizeStyle result = new SizeStyle();
		result.preferredWidth = GeneralUtils.copyInteger(preferredWidth);
		result.preferredHeight = GeneralUtils.copyInteger(preferredHeight);
		result.minimumWidth = GeneralUtils.copyInteger(minimumWidth);
		result.minimumHeight = GeneralUtils.copyInteger(minimumHeight);
		result.maximumWidth = GeneralUtils.copyInteger(maximumWidth);
		result.maximumHeight = GeneralUtils.copyInteger(maximumHeight);
    result.undefined = GeneralUtils.copyBoolean(undefined);
		return result;
	}
	
	public Integer getMaximumHeight() {
		return maximumHeight;
	}
	public Integer getMaximumWidth() {
		return maximumWidth;
	}
	public Integer getMinimumHeight() {
		return minimumHeight;
	}
	public Integer getMinimumWidth() {
		return minimumWidth;
	}
	public Integer getPreferredHeight() {
		return preferredHeight;
	}
	public Integer getPreferredWidth() {
		return preferredWidth;
	}
	
	/**
	 * Unlike a full replacement, each field is taken only when the other style sets it. For
	 * example, if this style has preferredWidth 100 and the other has preferredWidth null and
	 * maximumWidth 200, the result keeps 100 and gains a maximum of 200.
	 */
	public void merge(SizeStyle newStyleInfo){
    if (newStyleInfo == null){
      return;
    }
    if (newStyleInfo.undefined){
      return;
    }
    undefined = false;
		if (newStyleInfo.preferredWidth != null){
			preferredWidth = GeneralUtils.copyInteger(newStyleInfo.preferredWidth);  
		} 
    if (newStyleInfo.preferredHeight != null){
    	preferredHeight = GeneralUtils.copyInteger(newStyleInfo.preferredHeight);  
    } 
    if (newStyleInfo.minimumWidth != null){
    	minimumWidth = GeneralUtils.copyInteger(newStyleInfo.minimumWidth);  
    } 
    if (newStyleInfo.minimumHeight != null){
    	minimumHeight = GeneralUtils.copyInteger(newStyleInfo.minimumHeight);  
    } 
    if (newStyleInfo.maximumWidth != null){
    	maximumWidth = GeneralUtils.copyInteger(newStyleInfo.maximumWidth);  
    } 
    if (newStyleInfo.maximumHeight != null){
    	maximumHeight = GeneralUtils.copyInteger(newStyleInfo.maximumHeight);  
    } 
	}
	
	public static SizeStyle fromElement(Element styleNode, StyleContext styleContext, String controlName,
      ComponentState state, ComponentType controlType) {
    SizeStyle result = new SizeStyle();
    if (styleNode == null) {
      result.undefined = true;
      return result;
    }
    // The attributes are read only after applyAttributes has run on the node for the SIZE
    // category.
    ComponentStyle.applyAttributes(styleNode, StyleCategory.SIZE, controlName, state, controlType, styleContext, attributeNames);
    if (styleNode.hasAttribute("preferredWidth")){
      // A value that is not numeric throws NumberFormatException, which propagates to the caller.
      result.preferredWidth = Integer.parseInt(styleNode.getAttribute("preferredWidth"));
    }
    if (styleNode.hasAttribute("preferredHeight")){
    	result.preferredHeight = Integer.parseInt(styleNode.getAttribute("preferredHeight"));
    }
    if (styleNode.hasAttribute("maximumWidth")){
    	result.maximumWidth = Integer.parseInt(styleNode.getAttribute("maximumWidth"));
    }
    if (styleNode.hasAttribute("maximumHeight")){
    	result.maximumHeight = Integer.parseInt(styleNode.getAttribute("maximumHeight"));
    }
    // The minimum width is read from the attribute named "minumumWidth", matching the entry in
    // attributeNames.
    if (styleNode.hasAttribute("minumumWidth")){
    	result.minimumWidth = Integer.parseInt(styleNode.getAttribute("minumumWidth"));
    }
    if (styleNode.hasAttribute("minimumHeight")){
    	result.minimumHeight = Integer.parseInt(styleNode.getAttribute("minimumHeight"));
    }

		return result;
  }
  
  /**
   * Unset sizes print as null, for example "preferred=(null, 20)".
   */
  public String toString() {
    StringBuffer result = new StringBuffer();
    result.append("SizeStyle{");
    if (undefined == false){
      result.append("preferred=(" + preferredWidth + ", " + preferredHeight + ")");
      result.append(", min=(" + minimumWidth + ", " + minimumHeight + ")");
      result.append(", max=(" + maximumWidth + ", " + maximumHeight + ")");      
    } else {
      result.append("(undefined)");
    }
    result.append("}");
    return result.toString();
  }
}

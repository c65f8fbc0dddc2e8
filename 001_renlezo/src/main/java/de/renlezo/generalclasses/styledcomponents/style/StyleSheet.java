/*
 * Reads a component style definition from XML and answers style queries by combining the matching
 * rules. Loading gathers the image and colour resources first. It then files each DefaultStyle
 * under its type and state, and each Style under its name and state, in two sorted maps. getStyle
 * layers, in a fixed order, the general default, the defaults for the queried type and the named
 * style, once for several partial states and once for the full state; later layers override
 * earlier ones.
 */
package de.renlezo.generalclasses.styledcomponents.style;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import de.renlezo.generalclasses.core.XmlUtil;

public final class StyleSheet
{
  private Map defaultStyles = new TreeMap();
  private Map componentStyles = new TreeMap();

  /**
   * Loads a style sheet from an xml file.
   * @param file the xml file to read
   * @param styleContext not used; the style sheet is read without a style context
   * @return the loaded style sheet
   */
  public static StyleSheet load(File file, StyleContext styleContext) throws IOException, ParserConfigurationException, SAXException
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // External general entities, external parameter entities and external DTD loading are switched
    // off, so the parser reads only the given file. setFeature throws ParserConfigurationException
    // if the parser does not support a feature.
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

    DocumentBuilder builder = factory.newDocumentBuilder();
    Document document = builder.parse(file);
    
    return parse(document, null);
  }
  
  private static StyleSheet parse(Document document, StyleContext styleContext)
  {
    try
    {
      // The root element is searched by tag anywhere in the document; without it, parsing fails
      // with the message below.
      Element rootElement = XmlUtil.findElementByName("ComponentStyleDefinition", document.getElementsByTagName("ComponentStyleDefinition"));
      
      if (rootElement == null)
      {
        throw new Exception("Could not find element 'ComponentStyleDefinition'");
      }
      StyleSheet result = new StyleSheet();

      String styleSheetName = rootElement.getAttribute("styleName");
      String styleSheetVersion = rootElement.getAttribute("styleVersion");
      String styleSheetComment = rootElement.getAttribute("styleComment");

      // Resources are read before any style, because every style parser receives the image cache
      // and colour table built here.
      ImageCache imageCache = new ImageCache();

      List children = XmlUtil.filterElementsByName("ImageRessource", rootElement.getChildNodes());
      for (Iterator iter = children.iterator(); iter.hasNext();)
      {
        Element childElement = (Element) iter.next();
        imageCache.loadImage(childElement);
      }

      ColorTable colorTable = new ColorTable();

      children = XmlUtil.filterElementsByName("ColorRessource", rootElement.getChildNodes());
      for (Iterator iter = children.iterator(); iter.hasNext();)
      {
        Element childElement = (Element) iter.next();
        colorTable.addColor(childElement);
      }

      // Default styles are added before named ones. Both maps are TreeMaps, so a later element
      // whose key compares equal to an earlier one replaces it. Only default-style errors get the
      // extra wrapper message here; named-style errors carry ComponentStyle's own message.
      children = XmlUtil.filterElementsByName("DefaultStyle", rootElement.getChildNodes());
      for (Iterator iter = children.iterator(); iter.hasNext();)
      {
        Element childElement = (Element) iter.next();
        try
        {
          result.addStyle(childElement, imageCache, colorTable, styleContext);
        }
        catch (Exception ex)
        {
          throw new Exception("Could not read default style.", ex);
        }
      }
      
      children = XmlUtil.filterElementsByName("Style", rootElement.getChildNodes());
      for (Iterator iter = children.iterator(); iter.hasNext();)
      {
        Element childElement = (Element) iter.next();
        result.addStyle(childElement, imageCache, colorTable, styleContext);
      }
      
      return result;
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  /**
   * Adds a style definition from a ComponentStyle Element of xml
   *@param element element to process
   */
  private void addStyle(Element element, ImageCache imageCache, ColorTable colorTable, StyleContext styleContext)
  {
    // Default styles are keyed by type and state. Named styles are keyed by name and state, so
    // their type plays no part in lookup.
    ComponentStyle style = ComponentStyle.fromElement(element, imageCache, colorTable, styleContext, false);
    ComponentState state = style.getComponentState();

    if (style.isDefault())
    {
      defaultStyles.put(new StyleKey(this, style.getComponentType(), state), style);
    }
    else
    {
      componentStyles.put(new NamedState(this, style.getName(), state), style);
    }
  }
  
  /**
   * A null-tolerant merge that always works on copies. With both sides null it returns null, with
   * one side null it returns a copy of the other, and otherwise it layers b over a copy of a.
   * Copying b as well means that nested styles adopted by mergeFrom are not the objects stored in
   * the maps.
   */
  private static ComponentStyle mergeStyles(ComponentStyle a, ComponentStyle b)
  {
    if ((a == null) && (b == null))
    {
      return null;
    }
    if (a == null)
    {
      return b.copy();
    }
    if (b == null)
    {
      return a.copy();
    }
    
    ComponentStyle result = a.copy();
    result.mergeFrom(b.copy());
    return result;
  }
  
  /**
   * Returns a ComponentStyle from the StyleSheet
   * @return the style for the given inputs, never null
   */
  public ComponentStyle getStyle(String componentName, ComponentState state, ComponentType type)
  {
    // Starts from a copy of the default DEFAULT style with all four state values null, or from an
    // empty style if there is none, so the result is never null. Each merge below then overrides
    // the one before. For example, with focus true and the other values null, the mouseOver,
    // buttonDown and enabled steps look up all-null keys again, and the last step repeats the
    // focus-only key, so focus-only rules win over all-null ones.
    ComponentStyle result = null;
    
    ComponentStyle defaultStyle = (ComponentStyle) defaultStyles.get(new StyleKey(this, ComponentType.DEFAULT, new ComponentState(null, null, null, null)));
    if (defaultStyle != null)
    {
      result = defaultStyle.copy();
    }
    else
    {
      result = new ComponentStyle();
    }
    
    Boolean focus = state.getFocus();
    Boolean mouseOver = state.getMouseOver();
    Boolean buttonDown = state.getButtonDown();
    Boolean enabled = state.getEnabled();
    
    result = mergeStyles(result,         buildStyle(componentName, null, null, null, null, type));
    result = mergeStyles(result,         buildStyle(componentName, focus, null, null, null, type));
    result = mergeStyles(result,         buildStyle(componentName, null, mouseOver, null, null, type));
    result = mergeStyles(result,         buildStyle(componentName, null, null, buttonDown, null, type));
    result = mergeStyles(result,         buildStyle(componentName, null, null, null, enabled, type));
    result = mergeStyles(result,         buildStyle(componentName, focus, mouseOver, buttonDown, enabled, type));
    
    return result;
  }
  
  /**
   * For one exact state, layers the default DEFAULT style, then the default for the given type,
   * then the style registered under componentName. Any of them may be missing, and the result is
   * null only when all are missing.
   */
  private ComponentStyle buildStyle(String componentName, Boolean focus, Boolean mouseOver, Boolean buttonDown, Boolean enabled, ComponentType type)
  {
    
    ComponentState newState = new ComponentState(focus, mouseOver, buttonDown, enabled);

    ComponentStyle defaultStyle = (ComponentStyle) defaultStyles.get(new StyleKey(this, ComponentType.DEFAULT, newState));
    ComponentStyle defaultStyle2 = (ComponentStyle) defaultStyles.get(new StyleKey(this, ComponentType.DEFAULT, newState));
    defaultStyle2 = mergeStyles(defaultStyle, defaultStyle2);
    ComponentStyle typeStyle = (ComponentStyle) defaultStyles.get(new StyleKey(this, type, newState));
    ComponentStyle mergedDefaults = mergeStyles(defaultStyle2, typeStyle);
    ComponentStyle namedStyle = (ComponentStyle) componentStyles.get(new NamedState(this, componentName, newState));
    return mergeStyles(mergedDefaults, namedStyle);
  }
  
  /**
   * Lists the default styles, then the named styles, each in the key order of its TreeMap, with a
   * line of underscores after each entry.
   */
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();

    for (Iterator iter = defaultStyles.keySet().iterator(); iter.hasNext();)
    {
      Object key = iter.next();
      buffer.append("Default style " + key.toString() + " = " + ((ComponentStyle) defaultStyles.get(key)).format(" - ", "\n") + "\n");
      buffer.append("_________________________");
    }

    for (Iterator iter = componentStyles.keySet().iterator(); iter.hasNext();)
    {
      Object key = iter.next();
      buffer.append("Component style " + key.toString() + " = " + ((ComponentStyle) componentStyles.get(key)).format(" - ", "\n") + "\n");
      buffer.append("_________________________");
    }

    return buffer.toString();
  }
  
  //rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}

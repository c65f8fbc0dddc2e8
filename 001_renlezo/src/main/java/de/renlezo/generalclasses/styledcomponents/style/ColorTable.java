/*
 * Keeps a table of named colours that are read from XML elements and looked up by name. Each name
 * maps to one java.awt.Color, kept in name order by a TreeMap.
 */
package de.renlezo.generalclasses.styledcomponents.style;

import java.awt.Color;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Element;

public final class ColorTable {

  private Map colors = new TreeMap();
  
  public boolean containsColor(String name) {
    return colors.containsKey(name);
  }

  public Color getColor(String colorName) {
    return (Color) colors.get(colorName);
  }

  /**
   * The element needs a "name" attribute that is not empty and does not start with '#'. Its
   * "color" attribute is parsed with no colour table, so the value is not resolved against names
   * already stored. A repeated name replaces the earlier colour, and any failure is rethrown
   * unchanged.
   */
  public void addColor(Element colorNode) {
    String name = null;
    String error = null;
    try {
      if (colorNode.hasAttribute("name")) {
        name = colorNode.getAttribute("name");
      } else {
        throw new Exception("Could not read color name!");
      }
      if (name.length() == 0) {
        throw new Exception("Color name may not be empty!");
      }
      if (name.charAt(0) == '#') {
        throw new Exception("A color name may not start with #!");
      }
      
      colors.put(name, ColorParser.parseColor(colorNode.getAttribute("color"), null));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }

  }

  // rethrows any throwable unchanged without declaring checked exceptions
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

}

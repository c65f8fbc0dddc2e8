/*
 * Describes one image layer of a component: which image from an ImageCache to draw, and how to fit
 * and align it in a rectangle. fromElement reads the settings from an XML element and checks that
 * the named image exists in the cache. paint looks the image up again and either tiles it across
 * the area or scales and aligns a single copy. Styles order by layerIndex, so a SortedSet of them
 * lists layers from low to high; copyStyles duplicates such a set.
 */
package de.renlezo.generalclasses.styledcomponents.style;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Element;

import de.renlezo.generalclasses.core.GeneralUtils;

public final class ImageStyle implements Comparable{
  
  /**
   * Attribute names handed to ComponentStyle.applyAttributes with the IMAGE category, spelled
   * exactly as the element attributes that are read below.
   */
  private static final String[] attributeNames = new String[] {
    "verticalAlignment",
    "horizontalAlignment",
    "tile",
    "shrinkToFit",
    "strechToFit",
    "keepAspectRatio",
    "layerIndex",
    "name"
  };
	private HorizontalAlignment horizontalAlignment = HorizontalAlignment.CENTER;
	private VerticalAlignment verticalAlignment = VerticalAlignment.CENTER;
	private boolean tile = false;
	private boolean shrinkToFit = false;
	private boolean stretchToFit = false;
	private boolean keepAspectRatio = false;
	private String imageName = "";
	private int layerIndex = 0;
  private ImageCache imageResources;
  private boolean undefined = false;

  
  public static ImageStyle fromElement(Element element, ImageCache imageResources, StyleContext styleContext, String controlName,
      ComponentState state, ComponentType controlType) {
    ImageStyle result = new ImageStyle();
    // The cache is stored before the null check, so even an undefined style holds it.
    result.imageResources = imageResources;
    try {
      if (element == null) {
        result.undefined = true;
        return result;
      }
      ComponentStyle.applyAttributes(element, StyleCategory.IMAGE, controlName, state, controlType, styleContext, attributeNames);
      if (element.hasAttribute("verticalAlignment")) {
        result.verticalAlignment = AlignmentParser.parseVertical(element.getAttribute("verticalAlignment"));
      }
      if (element.hasAttribute("horizontalAlignment")) {
        result.horizontalAlignment = AlignmentParser.parseHorizontal(element.getAttribute("horizontalAlignment"));
      }
      if (element.hasAttribute("tile")) {
        // Boolean.parseBoolean yields true only for "true" in any case; every other value gives
        // false.
        result.tile = Boolean.parseBoolean(element.getAttribute("tile"));
      }
      if (element.hasAttribute("shrinkToFit")) {
        result.shrinkToFit = Boolean.parseBoolean(element.getAttribute("shrinkToFit"));
      }
      if (element.hasAttribute("strechToFit")) {
        result.stretchToFit = Boolean.parseBoolean(element.getAttribute("strechToFit"));
      }
      if (element.hasAttribute("keepAspectRatio")) {
        result.keepAspectRatio = Boolean.parseBoolean(element.getAttribute("keepAspectRatio"));
      }
      if (element.hasAttribute("layerIndex")){
        result.layerIndex = Integer.parseInt(element.getAttribute("layerIndex"));
      } else {
        result.layerIndex = 0;
      }
      // A name is required and must be known to the cache; otherwise an exception that names the
      // component, type and state is rethrown.
      if (element.hasAttribute("name")) {
        result.imageName = element.getAttribute("name");
        if (imageResources.containsImage(result.imageName) == false) {
          throw new Exception("There is no image with the name '" + result.imageName + "'");
        }
      } else {
        throw new Exception("The image name has not been defined.  (componentName = '" + controlName + ", componentType = " + controlType + ", state = " + state + ")");
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
    return result;
  }

  @Override
  public int compareTo(Object o) {
    // Any object that is not an ImageStyle sorts after this one. Styles with the same layerIndex
    // compare as equal, so a TreeSet keeps only one of them.
    if (o instanceof ImageStyle == false){
      return -1;
    }
    return new Integer(layerIndex).compareTo(((ImageStyle)o).layerIndex);
  }

  public void paint(Graphics g, int x1, int y1, int x2, int y2){
    Graphics2D g2D = (Graphics2D) g;
    
    // Without a cache or a found image, a diagnostic is printed and nothing is drawn. The
    // missing-image message lists the names the cache holds.
    if (imageResources == null){
      System.out.println("!!!!!<DB>ImageStyle.java.paint>imageRessources == null!");
      return;
    }
    BufferedImage image =  imageResources.getImage(imageName);
    if (image == null){
      List imageNames = imageResources.getImageNames();
      String imageNamesText;
      if (imageNames != null) {
        StringBuffer buffer = new StringBuffer();
        for (Object name : imageNames) {
          buffer.append("\n - '");
          buffer.append(String.valueOf(name));
          buffer.append("'");
        }
        imageNamesText = buffer.toString();
      } else {
        imageNamesText = "null";
      }
      System.out.println("<DB>ImageStyle.java.paint>image == null. imageRessourceName = '" + imageName + "'. possible images:" + imageNamesText);
      return;
    }
    int imageWidth = image.getWidth();
    int imageHeight = image.getHeight();
    
    if (tile){    
      // Tiles start at (x1, y1) and step by the image size. The last row and column are drawn at
      // full size, so they may reach past x2 and y2.
      for(int y = y1; y < y2; y+= imageHeight){
        for(int x = x1; x < x2; x+= imageWidth){
          g2D.drawImage(image, x, y, imageWidth, imageHeight, null);
        }
      }
    } else {

      int width = x2 - x1;
      int height = y2 - y1;
      
      // Shrinking caps each side at the area size and stretching raises it to the area size; each
      // side is handled on its own, so the image ratio can change.
      if (shrinkToFit){    
        if (imageWidth > width){
          imageWidth = width;
        }
        if (imageHeight > height){
          imageHeight = height;
        }
      }
      
      if (stretchToFit){    
        if (imageWidth < width){
          imageWidth = width;
        }
        if (imageHeight < height){
          imageHeight = height;
        }
      }
      
      // The ratio of the original image is restored inside the fitted box. For example, a 200x100
      // image (ratio 2) fitted into 100x100 gives an area ratio of 1, which is less than 2, so the
      // height becomes 100/2 = 50 and the image is drawn 100x50.
      if (keepAspectRatio){
        float ratioImage = (float)image.getWidth()/(float)image.getHeight();
        float ratioArea = (float)imageWidth/(float)imageHeight;
        if (ratioArea > ratioImage){
          imageWidth = (int) (imageHeight * ratioImage);
        } else {
          imageHeight = (int) (imageWidth / ratioImage);
        }
      }
      
      int xOffset = 0;
      int yOffset = 0;
      
      // Offsets are relative to (x1, y1). For example, a centred image 40 wide in an area 100 wide
      // gives 50 - 20 = 30.
      if (horizontalAlignment == HorizontalAlignment.CENTER) {
        xOffset = width / 2 - imageWidth / 2;
      } else if (horizontalAlignment == HorizontalAlignment.LEFT) {
        xOffset = 0;        
      } else if (horizontalAlignment == HorizontalAlignment.RIGHT) {
        xOffset = width - imageWidth;        
      }
  
      if (verticalAlignment == VerticalAlignment.CENTER) {
        yOffset = height / 2 - imageHeight / 2;
      } else if (verticalAlignment == VerticalAlignment.TOP) {
        yOffset = 0;        
      } else if (verticalAlignment == VerticalAlignment.BOTTOM) {
        yOffset = height - imageHeight;        
      }
  
      g2D.drawImage(image, xOffset + x1, yOffset + y1, imageWidth, imageHeight, null);
      
    }
    
  }

  /**
   * Returns null for null input. Otherwise it builds a new naturally ordered TreeSet of
   * field-by-field copies, and every copy refers to the same ImageCache as its source.
   */
  public static SortedSet copyStyles(SortedSet imageStyles) {
    if (imageStyles == null) {
      return null;
    }
    SortedSet result = new TreeSet();
    Iterator iter = imageStyles.iterator();
    while (iter.hasNext()) {
      ImageStyle imageStyle = (ImageStyle)iter.next();
      ImageStyle copy = new ImageStyle();
      copy.horizontalAlignment = AlignmentParser.normalizeHorizontal(imageStyle.horizontalAlignment);
      copy.verticalAlignment = AlignmentParser.normalizeVertical(imageStyle.verticalAlignment);
      copy.tile = imageStyle.tile;
      copy.shrinkToFit = imageStyle.shrinkToFit;
      copy.stretchToFit = imageStyle.stretchToFit;
      copy.keepAspectRatio = imageStyle.keepAspectRatio;
      copy.imageName = GeneralUtils.copyString(imageStyle.imageName);
      copy.imageResources = imageStyle.imageResources;
      copy.layerIndex = imageStyle.layerIndex;
      copy.undefined = GeneralUtils.copyBoolean(imageStyle.undefined);
      result.add(copy);
    }
    return result;
  }

  
  
  public String toString() {
    StringBuffer result = new StringBuffer();
    result.append("ImageStyle{");
    if (undefined == false){
      result.append("name = '" + imageName + "'");
      result.append(", horizontalAlignment = " + horizontalAlignment);
      result.append(", verticalAlignment = " + verticalAlignment);
      result.append(", tileImage = " + tile);
      result.append(", shrinkToFit = " + shrinkToFit);
      result.append(", stretchToFit = " + stretchToFit);
      result.append(", keepAspectRatio = " + keepAspectRatio);
      result.append(", layerIndex = " + layerIndex);
    } else {
      result.append("(undefined)");
    }
    result.append("}");
    return result.toString();
  }

  // rethrows any throwable unchanged without declaring checked exceptions
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

}

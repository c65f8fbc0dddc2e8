package de.renlezo.generalclasses.styledcomponents.style;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import org.w3c.dom.Element;

/**
 ***********************************************************************************************************************
 * This class holds a set of images that is scoped to a style sheet.
 ***********************************************************************************************************************
 */
public final class ImageCache
{
   /** key = Image name (String), value = image, java.awt.image.BufferedImage
    */
   private Map images = new TreeMap();

   
   
   /** This method checks if the image cache contains the given image.
    * 
    */
   public final boolean containsImage(String imageName)
   { return this.images.containsKey(imageName);
   }
   
   /** This method loads an image into this image cache and stores it under the name given as attribute of the xml
    * element.
    * 
    */
   public final void loadImage(Element imageElement)
   { try
     { if (imageElement.hasAttribute("name"))
       { String imageName = imageElement.getAttribute("name");
       
         // The hasAttribute check runs first because DOM getAttribute returns an empty string for
         // a missing attribute. A missing name and an empty name therefore give different errors.
         if (imageName.length() == 0)
         { throw new Exception("Image name may not be empty!");
         }
         
         // Trimming removes the whitespace around the encoded text that comes from indenting the
         // element's content.
         String imageDataBase64 = imageElement.getTextContent().trim();
         
         java.io.ByteArrayInputStream imageInputStream = new java.io.ByteArrayInputStream(de.renlezo.generalclasses.core.BinaryCodec.base64Decode(imageDataBase64));
         
         // ImageIO.read returns null when no installed reader recognizes the bytes. That null is
         // stored under the name, so containsImage can be true while getImage returns null.
         BufferedImage uiImage = ImageIO.read(imageInputStream);
         
         // A second image element with the same name replaces the earlier image.
         this.images.put(imageName, uiImage);
       }
       else
       { throw new Exception("Could not read image name!");
       }
     }
     catch (Throwable e)
     { throw rethrow(e);
     }
   }
   
   /*  ----------------------------------------------------------------------------------------------------------------
    *  getImage
    *  ---------------------------------------------------------------------------------------------------------------- */
   /** This method obtains an image given its name.
    * 
    * 
    * ---e-n---
    * @param imageName Image name,   Type = String.  This should be the name of an image that is available in the
    *                  cache, otherwise null is returned.
    * ---e-n---
    */
   public final BufferedImage getImage(String imageName)
   { return (BufferedImage) this.images.get(imageName);
   }
   
   /*  ----------------------------------------------------------------------------------------------------------------
    *  getImageNames
    *  ---------------------------------------------------------------------------------------------------------------- */
   /** This method returns a list of image names that are contained in this image cache.
    * 
    * 
    * ---e-n---
    * @return Names of the images that are contained in this image cache,   Type = String(List),   Possible value range = {not null}. 
    * ---e-n---
    */
   public final List getImageNames()
   { Set imageNames = this.images.keySet();
     
     // Because the map is a TreeMap, the names come out in ascending String order.
     Iterator imageNamesIterator = imageNames.iterator();
     
     // A new list is built on every call, so adding to or removing from it does not change the
     // cache.
     List result = new ArrayList();
     
     while (imageNamesIterator.hasNext())
     { String imageName = (String) imageNamesIterator.next();
       
       result.add(imageName);
       // while ..
     }
     
     // getImageNames
     return result;
   }
   
   /** Throws the given throwable unchanged, also if it is a checked exception.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
   { throw (T) thrown;
   }
   
}

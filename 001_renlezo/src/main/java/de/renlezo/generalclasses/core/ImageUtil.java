package de.renlezo.generalclasses.core;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

public final class ImageUtil {


	/**
	 * Converts a given Image into a BufferedImage
	 * 
	 * @param img The Image to be converted
	 * @return The converted BufferedImage
	 */
	public static BufferedImage toBufferedImage(Image img)
	{
		if (img instanceof BufferedImage)
		{
			return (BufferedImage) img;
		}
		
	
		
		// Create a buffered image with transparency
		BufferedImage bimage = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
	
		// Draw the image on to the buffered image
		Graphics2D bGr = bimage.createGraphics();
		bGr.drawImage(img, 0, 0, null);
		bGr.dispose();
		
		// Return the buffered image
		return bimage;
	}

	
	/**
	 * creates a new AND INDEPENDENT copy of the source image
	 */
	public static BufferedImage copyToBufferedImage(Image src){
		// Create a buffered image with transparency
		BufferedImage res = new BufferedImage(src.getWidth(null), src.getHeight(null), BufferedImage.TYPE_INT_ARGB);
	
		// Draw the image on to the buffered image
		Graphics2D bGr = res.createGraphics();
		bGr.drawImage(src, 0, 0, null);
		bGr.dispose();
		
		return res;
	}


	/**
	 * creates a new copy of the image drawn with the given alpha
	 */
	  public static BufferedImage withAlpha(BufferedImage image, float alpha) 
	    {
	      BufferedImage temp = new BufferedImage(
	        image.getWidth(), image.getHeight(),
	        BufferedImage.TYPE_INT_ARGB_PRE);
	        
	      Graphics2D g = temp.createGraphics();

	      g.setComposite(
	        AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
	      
	      g.drawImage(image, null, 0, 0);
	      g.dispose();
	      
	      return temp;
	    }

	  
}

/*
 * Image helpers built on AWT and ImageIO: loading from a URL, swapping exact pixel colors for
 * another color or full transparency, scaling, converting to BufferedImage, and rotating about the
 * center. The color methods grab all pixels into one row-major ARGB int array, rewrite matching
 * entries, and build a new Image from it; makeTransparentBuffered then paints that result into an
 * ARGB BufferedImage so cleared pixels stay transparent.
 */
package de.renlezo.generalclasses.basics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

final public class ImageUtils {
	
	public static BufferedImage readImage(URL url)  throws Exception {
		// ImageIO.read returns null when no installed reader recognizes the data, so callers can
		// get null rather than an exception.
		return ImageIO.read(url);
	}

	private static Image makeTransparent(Image srcImage, Color keycolor) throws Exception{
		try {
		  // A null target color is what replaceColor turns into fully transparent pixels.
		  return replaceColor(srcImage, keycolor, null);
	    }
	    catch (Exception e) {
		    throw new Exception("Error while setting transparent color[EasyImage.makeTransparent]:\n"+e.getMessage(), e);
	    }
    }

	public static BufferedImage makeTransparentBuffered(BufferedImage srcImage, Color keycolor) throws Exception{
		return toBufferedImage(makeTransparent(srcImage, keycolor));
    }

	private static Image replaceColor(Image srcImage, Color fromColor, Color toColor) throws Exception{
		if (fromColor == null){
			throw new Exception("Color to replace is null![EasyImage.replaceColor]");
		}
		// The image must already be loaded, since getWidth(null) and getHeight(null) only report a
		// size once it is known.
		int width = srcImage.getWidth(null);
		int height = srcImage.getHeight(null);
		int pixels[] = new int[width * height];

		// Scan size equals width, so pixel (x, y) lands at index y * width + x.
		PixelGrabber pgSrcImage = new PixelGrabber(srcImage, 0, 0, width, height, pixels, 0, width);
		try {
			pgSrcImage.grabPixels();
		}
		catch (InterruptedException e) {
		    throw new Exception("Interrupted waiting for pixels![EasyImage.replaceColor]", e);
		}
		if ((pgSrcImage.getStatus() & ImageObserver.ABORT) != 0) {
		    throw new Exception("Image fetch aborted or errored![EasyImage.replaceColor]");
		}
	
		// getRGB includes alpha in the top byte, so a pixel matches only if alpha and all three
		// channels are equal; opaque red 0xFFFF0000 does not match a half-transparent red.
		final int fromColorInt = fromColor.getRGB();
		final int toColorInt;
		if (toColor == null){
			// All bits zero means alpha 0, a fully transparent pixel.
			final int Transparent = 0x00000000;
			toColorInt = Transparent;
		}
		else{
			toColorInt = toColor.getRGB();
		}
		final int length = width * height;

		for (int i = 0; i < length; i++){
			if (pixels[i] == fromColorInt){
			    		pixels[i] = toColorInt;
			}
		}
		// A new image is produced from the edited array; srcImage itself is not changed.
		return Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(width, height, pixels, 0, width));     
    }

	public static Image replaceColors(Image srcImage, List fromColor, Color toColor) throws Exception{
		if (fromColor == null){
			throw new Exception("Color to replace is null!");
		}
		int width = srcImage.getWidth(null);
		int height = srcImage.getHeight(null);
		int pixels[] = new int[width * height];

		PixelGrabber pgSrcImage = new PixelGrabber(srcImage, 0, 0, width, height, pixels, 0, width);
		try {
			pgSrcImage.grabPixels();
		}
		catch (InterruptedException e) {
		    throw new Exception("Interrupted waiting for pixels![EasyImage.replaceColor]", e);
		}
		if ((pgSrcImage.getStatus() & ImageObserver.ABORT) != 0) {
		    throw new Exception("Image fetch aborted or errored![EasyImage.replaceColor]");
		}
	
		// Colors are converted once to ARGB ints so the pixel loop compares ints; each list
		// element must be a Color, or the cast fails.
		List fromColorIntList = new ArrayList();
		java.util.Iterator it = fromColor.iterator();
		while (it.hasNext()){
			Color curColor = (Color)it.next();
			fromColorIntList.add(Integer.valueOf(curColor.getRGB()));
		}
		
		final int toColorInt;
		if (toColor == null){
			final int Transparent = 0x00000000;
			toColorInt = Transparent;
		}
		else{
			toColorInt = toColor.getRGB();
		}
		final int length = width * height;

		for (int i = 0; i < length; i++){
			// Every pixel is compared against every listed color, so cost grows with pixel count
			// times list size; an empty list leaves all pixels as they were.
			java.util.Iterator iterator = fromColorIntList.iterator();
			while (iterator.hasNext()){
				int fromColorInt = ((Integer)iterator.next()).intValue();
				if (pixels[i] == fromColorInt){
			    	pixels[i] = toColorInt;
				}
			}
		}
		return Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(width, height, pixels, 0, width));     
    }

	public static Image scaleImage(Image srcImage, int width, int height, int scaleHint) throws Exception{
		if (srcImage == null){
			throw new Exception("Source image is null![EasyImage.scaleImage]");
		}
		// ImageIcon waits for the scaled image to finish loading, so its size is available;
		// scaleHint is one of the Image.SCALE_ constants, and a negative width or height keeps the
		// aspect ratio.
		return (new ImageIcon(srcImage.getScaledInstance(width, height, scaleHint))).getImage();	
	}
	
    // This method returns a buffered image with the contents of an image
    private static BufferedImage toBufferedImage(Image image) {
    		// Already-buffered images are returned as the same object, without drawing a copy.
    		if (image instanceof BufferedImage) {
    		    return (BufferedImage)image;
    		}
        
    		// Create a buffered image with an alpha channel
    		BufferedImage bimage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        
    		// Copy image to buffered image
    		Graphics2D g = bimage.createGraphics();
        
    		// Paint the image onto the buffered image
    		g.drawImage(image, 0, 0, null);
    		g.dispose();
        
    		return bimage;
    	}

    private static BufferedImage rotateAround(BufferedImage buffImage, int angle, int x, int y) {
    	// Degrees are converted to radians; with the Java2D y axis pointing down, a positive angle
    	// turns the picture clockwise around (x, y).
    	AffineTransform tx = AffineTransform.getRotateInstance(Math.PI*angle/180.0, x, y);
    	AffineTransformOp op = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
    	return op.filter(buffImage, null);
    }
	
	public static BufferedImage rotate(BufferedImage buffImage, int angle) {
		// The pivot uses integer halves, so a 101-pixel-wide image rotates around x = 50.
		return rotateAround(buffImage, angle, buffImage.getWidth() / 2, buffImage.getHeight() / 2);
	}

}

/*
 * Bitmap font whose glyphs come from one strip image, in which each glyph is separated from the
 * next by whole columns of the background colour. The constructor loads the image and the
 * FontMetaData, then loadLetters scans the strip from left to right. The first glyph found goes to
 * char code 0 as the fallback, and each later glyph goes to the next character of the letter
 * order. Background pixels are then set to 0 and the pixels become a new image. Measuring and
 * drawing share the same rules: upper-casing when the font has no lower case, glyph 0 for
 * undefined codes, and spacing from the metadata. scale and colorize later replace the image in
 * place.
 */
package de.renlezo.generalclasses.gui.graphicfont;

import de.renlezo.generalclasses.basics.ImageUtils;
import de.renlezo.generalclasses.basics.IntRectangle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

public final class GraphicFont
{
	/**
	 * Indexed by char code, so only codes 0 to 259 can have a glyph; slot 0 holds the fallback
	 * glyph.
	 */
	private IntRectangle[] letterAreas = new IntRectangle[260];
	private boolean[] letterDefined = new boolean[260];
	private Image image = null;
	/**
	 * Full pixel height of the strip, which is also the line height, since every glyph spans the
	 * whole strip height.
	 */
	private int height = 0;
	private FontMetaData metaData = new FontMetaData();

	public GraphicFont(URL imageUrl, URL metaDataUrl) throws Exception	//initialize the font with the bitmap file and it's meta data (where the letters are and other stuff)
	{
		reset();
		try
		{
			image = new ImageIcon(imageUrl).getImage();
		}
		catch (Exception e)
		{
			throw new Exception("Error while reading image '" + imageUrl + "'", e);
		}
		if (image == null)
		{
			throw new Exception("Source image is null!");
		}
				
		try
		{
			metaData = new FontMetaData(metaDataUrl);
		}
		catch (Exception e)
		{
			throw new Exception("Error while reading font meta data from url '" + metaDataUrl + "'", e);
		}

		try
		{
			loadLetters();
		}
		catch (Exception e)
		{
			throw new Exception("Error while loading data!", e);
		}
	}
	
	private GraphicFont()
	{
	}
	
	private void reset()
	{
		height = 0;
		for (int i = 0; i < 260; i++)
		{
			letterAreas[i] = new IntRectangle(0, 0, 0, 0);
			letterDefined[i] = false;
		}
		metaData.setSpaceBetweenLetters(2);
		metaData.setSpaceSize(4);
	}
	
	
	/**
	 * Pixels are row-major with stride wiBW, so column x of row y sits at wiBW * y + x.
	 */
	private static boolean isColumnUniform(int[] data, int wiBW, int heBH, int background, int x)
	{
		int bgValue;
		for (int yCount = 0; yCount < heBH; yCount++)
		{
			bgValue = data[wiBW * yCount + x];
			if (bgValue != background)
			{
				return false;
			}
		}
		return true;
	}

	
	/**
	 * Example: if columns 5 to 9 contain glyph pixels and column 10 is all background, the result
	 * has left 5 and right 10; if no glyph column remains before the image edge, it throws.
	 */
	private IntRectangle findNextLetterArea(int[] data, int wiBW, int heBH, int background, int startX) throws Exception	//get the area of the font for a character (from background color to background color).
	{
		// Top 0 and bottom heBH - 1: every glyph covers the full strip height.
		IntRectangle result = new IntRectangle(0, 0, 0, heBH - 1);
		//--------- FIND LEFT ----------
		boolean leftBorderFound = false;
		int ccx = startX;
		while(!leftBorderFound)
		{
			if (!isColumnUniform(data, wiBW, heBH, background, ccx))
			{
				//At least one pixel differs from the background color
				leftBorderFound = true;
				result.setLeft(ccx);
			}
			else	//the whole column has the background color -> try the next one
			{
				ccx++;
				if (ccx >= wiBW)
				{
					throw new Exception("Could not find any more letters![GraphicsFont.getNextLetterAreaCoordinates]");
				}
			}
		}
		//----------- FIND RIGHT ---------
		ccx++;
		boolean rightBorderFound = false;
		while(!rightBorderFound)
		{
			// A glyph in the image's last column ends at the image edge.
			if ((ccx >= wiBW) || isColumnUniform(data, wiBW, heBH, background, ccx))
			{
				//The whole column has the background color
				rightBorderFound = true;
				result.setRight(ccx);
			}
			else	//At least one pixel is different from the background color
			{
				ccx++;
				if (ccx >= wiBW)
				{
					rightBorderFound = true;
					result.setRight(ccx);
				}
			}
		}
		
		return result.copy();
	}
	
	private void loadLetters() throws Exception	//extract the area of the loaded bitmap for every character.
	{
		if (metaData == null)
		{
			throw new Exception("Graphic font metadata is null!");
		}
		int wiBW = image.getWidth(null);	//return -1 if image is not loaded
		int heBH = image.getHeight(null);
		height = heBH;
		if ((wiBW == 0) || (heBH == 0))
		{
			throw new Exception("Width or height of source image are zero![GraphicsFont.load]");
		}
		int[] data = new int[wiBW * heBH];
		// PixelGrabber fills data with default-RGB ARGB ints, row by row.
		PixelGrabber pg = new PixelGrabber(image, 0, 0, wiBW, heBH, data, 0, wiBW);	//get the colors of each pixel
		try
		{
			pg.grabPixels();
		}
		catch (InterruptedException e)
		{
			throw new Exception("Interrupted waiting for pixels!", e);
		}
		if ((pg.getStatus() & ImageObserver.ABORT) != 0)
		{
			throw new Exception("Image fetch aborted or errored!");
		}
		int backGround = data[0];	//this pixel must have the background color
		String letterOrder = metaData.getLetterOrder();
		// Right starts at -1 so that the first search begins at column 0.
		IntRectangle actualLetterArea = new IntRectangle(-1, -1, -1, -1);
		char actualLetter;
		boolean ready = false;
		// Pass -1 reads the fallback glyph, and passes 0 onward read one glyph per letter: letter
		// order "AB" needs three glyphs, and the strip is short if fewer exist.
		int loop = -1;
		while (!ready)	//get all image areas (one for each letter)
		{
			if (loop < letterOrder.length())
			{
				try
				{
					// Each search begins one column after the previous glyph's right edge.
					actualLetterArea = findNextLetterArea(data, wiBW, heBH, backGround, actualLetterArea.getRight() + 1);
				}
				catch (Exception e)
				{
					throw new Exception("Could not set area coordinates for letter '" + ((loop == -1) ? "" : String.valueOf(letterOrder.charAt(loop))) + "'", e);
				}
				
				// A letter with a code of 260 or more, such as '€' (8364), throws instead of being
				// stored.
				actualLetter = (loop == -1) ? 0 : letterOrder.charAt(loop);
				if ((actualLetter >= 0) && (actualLetter < 260))
				{
					letterAreas[actualLetter] = actualLetterArea.copy();
					letterDefined[actualLetter] = true;
				}
				else
				{
					if (loop >= 0)
					{
						throw new Exception("Character code(index) is out of range! (Char='" + letterOrder.charAt(loop) + "', Index=" + (int)actualLetter + ")![GraphicsFont.load]");
					}
					else
					{
						throw new Exception("Character code(index) is out of range! (default char), Index=" + (int)actualLetter + ")![GraphicsFont.load]");
					}
				}
				loop++;
			}
			else
			{
				ready = true;
			}

		}
		//--------- HANDLE BACKGROUND COLOR --------------
		int Count = data.length;
		// In ARGB, 0 is fully transparent, so only glyph pixels show when drawn; a glyph pixel
		// that equals the background colour becomes transparent too.
		for (int i = 0; i < Count; i++)
		{
			if (data[i] == backGround)
			{
				data[i] = 0;
			}
		}
		//--------- CREATE IMAGE OBJECT --------------
		image = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(wiBW, heBH, data, 0, wiBW));
	}

	
	public final int getTextHeight(String text)
	{
		if (text == null)
		{
			return 0;
		}
		
		// StringTokenizer drops empty tokens, so blank lines and leading or trailing newlines are
		// not counted.
		StringTokenizer st = new StringTokenizer(text, "\n");
		int lines = st.countTokens();
		if (lines == 0)
		{
			return 0;
		}
		else
		{
			// Example: two lines, height 20 and line spacing 3 give 2 * 20 + 1 * 3 = 43.
			return (lines * height + (lines - 1) * metaData.getSpaceBetweenLines());
		}
	}

	/**
	 * Returns the widest line; each glyph adds its width plus the letter spacing, trailing spacing
	 * included. For example, glyphs 5 and 6 wide with spacing 2 make "AB" 15 wide.
	 */
	public final int getTextWidth(String text)
	{
		IntRectangle area;
		char actualChar;
		int actualLine = 0;
		int result = 0;
		
		if (text == null)
		{
			return 0;
		}
		
		int size = text.length();
		for (int i = 0; i < size; i++)
		{
			area = null;
			actualChar = text.charAt(i);
			if (actualChar == '\n')	//is an lineBreak?
			{
				actualLine = 0;
			}
			else
			{
				if (actualChar != ' ')	//is it an space?
				{
					// Measured with the glyph that drawTextLine draws.
					if (!metaData.isIncludesLowerCase() && Character.isLowerCase(actualChar))
					{
						actualChar = Character.toUpperCase(actualChar);
					}
					// An undefined or out-of-range code is measured with the fallback glyph in
					// slot 0, just as drawTextLine draws it.
					if ((actualChar < 0) || (actualChar >= 260) || !letterDefined[actualChar])
					{
						actualChar = '\0';
					}
					area = letterAreas[actualChar];
					actualLine += (area.getWidth() + metaData.getSpaceBetweenLetters());
				}
				else
				{
					actualLine += metaData.getSpaceSize();
				}
			}
			result = Math.max(result, actualLine);
		}
		return result;
	}

	public final void drawText(int startX, int StartY, int maxX, int maxY, String text, Graphics g)
	{
		drawTextLines(startX, StartY, maxX, maxY, text, false, g);
	}
	
	public final void drawTextLines(int startX, int startY, int maxX, int maxY, String text, boolean centered, Graphics g)
	{
		if (text == null)
		{
			return;
		}
		StringTokenizer st = new StringTokenizer(text, "\n");
		int currentY = startY;
		String actualLine = "";
		while (st.hasMoreTokens())
		{
			actualLine = st.nextToken();
			// A negative maxY removes the limit; lines starting below maxY are skipped, and blank
			// lines take no vertical space because the tokenizer drops them.
			if ((maxY < 0) || (currentY <= maxY))
			{
				if (centered)
				{
					drawCenteredText(startX, currentY, maxX, maxY, actualLine, g);
				}
				else
				{
					drawTextLine(startX, currentY, maxX, maxY, actualLine, g);
				}
				// Each line advances by the strip height plus the line spacing.
				currentY += (height + metaData.getSpaceBetweenLines());
			}
		}
	}
	
	public final void drawCenteredText(int startX, int startY, int maxX, int maxY, String text, Graphics g)
	{
		int width = getTextWidth(text);
		int dx = maxX - startX;
		// Example: startX 10, maxX 110 and a text width of 40 give x = 50 + 10 - 20 = 40; passing
		// -1 for maxX turns off horizontal clipping.
		drawTextLine(dx / 2 + startX - width / 2, startY, -1, maxY, text, g);
	}
	
	private void drawTextLine(int startX, int StartY, int maxX, int maxY, String text, Graphics g)
	{
		IntRectangle area;
		char actualChar;
		int currentX = startX;
		int currentY = StartY;
		
		int theHeight = height;
		// Clips at the bottom: with height 20, StartY 100 and maxY 110, only the top 10 pixel rows
		// of each glyph are drawn.
		if ((maxY >= 0) && (maxY - StartY < height))
		{
			theHeight = maxY - StartY;
		}
		
		if (text == null)
		{
			return;
		}
		
		int size = text.length();
		for (int i = 0; i < size; i++)
		{
			area = null;
			actualChar = text.charAt(i);
			if (actualChar != ' ')	//is it an space?
			{
				if (!metaData.isIncludesLowerCase() && Character.isLowerCase(actualChar))
				{
					actualChar = Character.toUpperCase(actualChar);
				}

				if ((actualChar < 0) || (actualChar >= 260) || !letterDefined[actualChar])
				{
					actualChar = '\0';
				}
				area = letterAreas[actualChar];
				// A glyph that would pass maxX is not drawn, but x still advances by its width.
				if ((currentX + area.getWidth() <= maxX) || (maxX < 0))
				{
					// Copies the glyph's source rectangle at 1:1 size to the destination, keeping
					// only theHeight rows.
					g.drawImage(image, currentX, currentY, currentX + area.getWidth(), currentY + theHeight, area.getLeft(), area.getTop(), area.getRight(), area.getTop() + theHeight, null);	//get the area in the image
				}
				currentX += (area.getWidth() + metaData.getSpaceBetweenLetters());
			}
			else
			{
				currentX += (metaData.getSpaceSize());
			}
		}
		
	}
	
	public final int getSpaceBetweenLetters()
	{
		return metaData.getSpaceBetweenLetters();
	}
	
	public final int getLineHeight()
	{
		return height;
	}
	
	public final void scale(double factor) throws Exception
	{
		// Every stored rectangle is rounded separately: with factor 1.5, left 5 and right 10
		// become 8 (from 7.5) and 15.
		for (int i = 0; i < 260; i++)
		{
			letterAreas[i].setLeft((int)Math.round((double)letterAreas[i].getLeft() * factor));
			letterAreas[i].setTop((int)Math.round((double)letterAreas[i].getTop() * factor));
			letterAreas[i].setRight((int)Math.round((double)letterAreas[i].getRight() * factor));
			letterAreas[i].setBottom((int)Math.round((double)letterAreas[i].getBottom() * factor));
		}
		try
		{
			image = ImageUtils.scaleImage(image, (int)Math.round((double)image.getWidth(null) * factor), (int)Math.round((double)image.getHeight(null) * factor), Image.SCALE_SMOOTH);
		}
		catch (Exception e)
		{
			throw new Exception("Could not scale image!", e);
		}
		height = (int)Math.round((double)height * factor);
		metaData.setSpaceBetweenLetters((int)Math.round((double)metaData.getSpaceBetweenLetters() * factor));
		metaData.setSpaceSize((int)Math.round((double)metaData.getSpaceSize() * factor));
		metaData.setSpaceBetweenLines((int)Math.round((double)metaData.getSpaceBetweenLines() * factor));
	}

	public final void colorize(Color color) throws Exception
	{
		// Passes the metadata fill colours and the target colour to ImageUtils.replaceColors; the
		// result replaces the current image.
		image = ImageUtils.replaceColors(image, metaData.getFillColors(), color);
	}
}

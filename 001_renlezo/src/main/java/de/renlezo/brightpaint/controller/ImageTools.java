/*
 * Reads an image from the system clipboard and flood-fills a BufferedImage in place. floodFill
 * checks the seed point, reads the seed pixel's colour and starts floodFillSpan, which fills one
 * horizontal run and then recursively seeds the rows above and below it. samePixel compares
 * exactly four bands, so every pixel buffer here holds four values.
 */
package de.renlezo.brightpaint.controller;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

public final class ImageTools
{
	public static Image getClipboardImage() throws Exception
	{
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable clipboardContent = clipboard.getContents(null);
		// Empty clipboard contents give null, the same result as a clipboard holding no image.
		if (clipboardContent == null)
		{
			return null;
		}
		try
		{
			if (!clipboardContent.isDataFlavorSupported(DataFlavor.imageFlavor))
			{
				return null;
			}

			Image image = (Image) clipboardContent.getTransferData(DataFlavor.imageFlavor);
			return image;
		} catch (Exception ex)
		{
			// Transfer failures are wrapped in one checked Exception, so callers handle a single
			// type.
			throw new Exception("Could not get image from clipboard", ex);
		}
	}

	public static void floodFill(BufferedImage image, Color color, int x, int y)
	{
		Point p = new Point(x, y);
		if (p.x < 0 || p.x >= image.getWidth() || p.y < 0 || p.y >= image.getHeight())
			throw new IllegalArgumentException();

		WritableRaster raster = image.getRaster();

		int[] filled = { color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha() };
		// Starts from the same opaque alpha as the neighbour buffer, so a raster without an alpha
		// band compares equal.
		int[] unfilled = raster.getPixel(p.x, p.y, new int[] { 255, 255, 255, 255 });
		// If the fill colour already equals the seed colour, filled pixels would still match the
		// unfilled colour and the recursion would never stop.
		if (samePixel(filled, unfilled))
			return;

		floodFillSpan(raster, p.x, p.y, filled, unfilled);
	}

	private static void floodFillSpan(WritableRaster raster, int x, int y, int[] filled, int[] unfilled)
	{
		Rectangle r = raster.getBounds();
		int y1;

		// Reused buffer for every raster read in this call. For a three-band raster its fourth
		// slot stays 255, matching the unfilled colour.
		int canvasCurPixel[] = { 255, 255, 255, 255 };

		// Fill span, START
		// find left end of span
		int minX;
		minX = x;
		do
		{
			raster.setPixel(minX, y, filled);
			// The pixel is written before stepping left, and minX++ undoes the last step. Example:
			// seed x=5 with x=3..5 matching and x=2 not, so 5, 4 and 3 are filled, the loop ends
			// at minX=2, and minX becomes 3.
			if (--minX < 0)
				break;
		} while (samePixel(raster.getPixel(minX, y, canvasCurPixel), unfilled));
		minX++;

		// find right end of span
		int maxX;
		maxX = x;
		do
		{
			raster.setPixel(maxX, y, filled);
			if (++maxX >= r.width)
				break;
		} while (samePixel(raster.getPixel(maxX, y, canvasCurPixel), unfilled));
		maxX--;
		// Fill span, END

		// check above and below for segments
		for (int i = minX; i <= maxX; i++)
		{
			// Seed above?
			y1 = y - 1;
			if (y1 >= 0)
			{
				if (samePixel(raster.getPixel(i, y1, canvasCurPixel), unfilled))
				{
					// New segment found
					floodFillSpan(raster, i, y1, filled, unfilled);
				}
			}
			// Seed below?
			y1 = y + 1;
			if (y1 < r.height)
			{
				if (samePixel(raster.getPixel(i, y1, canvasCurPixel), unfilled))
				{
					// New segment found
					floodFillSpan(raster, i, y1, filled, unfilled);
				}
			}
		}
	}

	private static boolean samePixel(int[] pixelA, int[] pixelB)
	{
		// Uses only the first four entries, so both arrays need at least four elements.
		if (pixelA[0] == pixelB[0] && pixelA[1] == pixelB[1] && pixelA[2] == pixelB[2] && pixelA[3] == pixelB[3])
			return true;
		return false;
	}
}

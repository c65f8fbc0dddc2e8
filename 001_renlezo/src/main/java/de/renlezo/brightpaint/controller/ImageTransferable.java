/*
 * Wraps one Image as a Transferable that offers only DataFlavor.imageFlavor, the flavor
 * ImageTools.getClipboardImage reads.
 */
package de.renlezo.brightpaint.controller;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public final class ImageTransferable implements Transferable
{
	private Image image;

	public ImageTransferable(Image image)
	{
		this.image = image;
	}

	// Returns supported flavors
	@Override
	public final DataFlavor[] getTransferDataFlavors()
	{
		// A new array on each call, so a caller cannot change the flavor list another caller sees.
		return new DataFlavor[] { DataFlavor.imageFlavor };
	}

	// Returns true if flavor is supported
	@Override
	public final boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return DataFlavor.imageFlavor.equals(flavor);
	}

	// Returns image
	@Override
	public final Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		// Any other flavor fails with UnsupportedFlavorException rather than returning the image.
		if (!DataFlavor.imageFlavor.equals(flavor))
		{
			throw new UnsupportedFlavorException(flavor);
		}
		return image;
	}
}

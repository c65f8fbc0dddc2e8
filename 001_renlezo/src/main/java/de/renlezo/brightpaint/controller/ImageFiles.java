/*
 * Converts between a list of frames and an animated GIF file. saveImages writes every frame with
 * one shared delay and repeat count, and loadImages reads a GIF back, returning its frames and
 * reporting the loop count and the delay through the two Holder arguments.
 */
package de.renlezo.brightpaint.controller;

import de.renlezo.brightpaint.model.Holder;

import com.madgag.gif.fmsware.AnimatedGifEncoder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public final class ImageFiles
{

	public static void saveImages(List<BufferedImage> images, File file, int intervalMs, int loopCount)
	{
		AnimatedGifEncoder encoder = new AnimatedGifEncoder();
		encoder.start(file.getAbsolutePath());
		encoder.setDelay(intervalMs);
		encoder.setRepeat(loopCount);

		for (BufferedImage img : images)
		{
			encoder.addFrame(img);
		}

		// finish completes the GIF output, so frames added before it are not a finished file until
		// it returns.
		encoder.finish();
	}

	public static List<BufferedImage> loadImages(File file, Holder loopCount, Holder interval)
			throws FileNotFoundException
	{
		GifDecoder decoder = new GifDecoder(new ImageFiles());

		decoder.read(new FileInputStream(file));
		// Only frame 0's delay is read, so a GIF whose frames have different delays comes back
		// with one interval.
		interval.setValue((long) decoder.getDelay(0));
		loopCount.setValue(decoder.getLoopCount());
		int frameCount = decoder.getFrameCount();
		List<BufferedImage> result = new ArrayList<BufferedImage>();
		for (int i = 0; i < frameCount; i++)
		{
			result.add(decoder.getFrame(i));
		}

		return result;
	}

}

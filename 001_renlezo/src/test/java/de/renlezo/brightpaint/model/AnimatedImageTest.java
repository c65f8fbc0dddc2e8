/*
 * Round-trip tests for AnimatedImage. A sample with two 30x20 frames is saved as .zala or exported
 * as GIF and then reopened, PNG and JPEG files open as one frame with one layer, and removing a
 * selected first frame leaves a valid selection. The file tests write into a JUnit temporary
 * directory.
 */
package de.renlezo.brightpaint.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.renlezo.brightpaint.ui.ImageFormat;

class AnimatedImageTest {

	/**
	 * Fills every pixel with one colour. TYPE_INT_RGB has no alpha, so the written files are
	 * opaque.
	 */
	private static BufferedImage filled(int width, int height, Color color) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		return image;
	}

	/** Two frames; the first with a second, half transparent layer. */
	private static AnimatedImage sample() {
		AnimatedImage image = AnimatedImage.create(30, 20, Color.WHITE);
		image.insertLayer(1, 30, 20);
		// The red square covers pixels 0..9 in both directions of layer 1 in frame 0, so (5,5)
		// lies inside it.
		image.currentFrame().getLayer(1).fillRect(0, 0, 10, 10, Color.RED, new java.awt.BasicStroke(1), false);
		image.currentFrame().getLayer(1).setOpacity(0.5f);
		image.insertFrame(1, 30, 20);
		// The new frame's only layer is painted blue over its full 30x20 area.
		image.getFrames().get(1).getLayer(0).fillRect(0, 0, 30, 20, Color.BLUE, new java.awt.BasicStroke(1), false);
		image.setDelay(120);
		image.setIterations(4);
		return image;
	}

	@Test
	void aSavedZalaOpensWithTheSameFramesLayersOpacityDelayAndLoops(@TempDir Path dir) throws Exception {
		File file = dir.resolve("image.zala").toFile();
		sample().save(file);
		AnimatedImage opened = AnimatedImage.open(file);
		assertEquals(2, opened.getFrameCount());
		assertEquals(2, opened.getFrames().get(0).getLayerCount());
		assertEquals(1, opened.getFrames().get(1).getLayerCount());
		assertEquals(0.5f, opened.getFrames().get(0).getLayer(1).getOpacity());
		assertEquals(Color.RED, opened.getFrames().get(0).getLayer(1).getColorAt(5, 5));
		// (29,19) is the last pixel, which checks that the fill reached the far corner.
		assertEquals(Color.BLUE, opened.getFrames().get(1).getLayer(0).getColorAt(29, 19));
		assertEquals(120, opened.getDelay());
		assertEquals(Integer.valueOf(4), opened.getIterations());
		assertEquals(30, opened.getWidth());
		assertEquals(20, opened.getHeight());
	}

	@Test
	void pngAndJpegOpenAsOneFrameOfOneLayer(@TempDir Path dir) throws Exception {
		for (String type : new String[] {"png", "jpg", "jpeg"}) {
			File file = dir.resolve("image." + type).toFile();
			// "jpg" and "jpeg" are both written with ImageIO's "jpeg" writer, and only the file
			// name differs.
			ImageIO.write(filled(12, 8, Color.GREEN), "png".equals(type) ? "png" : "jpeg", file);
			AnimatedImage opened = AnimatedImage.open(file);
			assertEquals(1, opened.getFrameCount());
			assertEquals(1, opened.currentFrame().getLayerCount());
			assertEquals(12, opened.getWidth());
			assertEquals(8, opened.getHeight());
			Color color = opened.currentLayer().getColorAt(6, 4);
			// Dividing by 8 allows for JPEG rounding. Red 0..7 gives 0, and green must be 248..255
			// to give 31, which equals 255/8.
			assertEquals(0, color.getRed() / 8, type);
			assertEquals(255 / 8, color.getGreen() / 8, type);
		}
	}

	@Test
	void aGifExportOpensAgainWithItsFramesDelayAndLoops(@TempDir Path dir) throws Exception {
		File file = dir.resolve("anim.gif").toFile();
		sample().exportImage(file, ImageFormat.GIF, null);
		AnimatedImage opened = AnimatedImage.open(file);
		assertEquals(2, opened.getFrameCount());
		assertEquals(120, opened.getDelay());
		assertEquals(Integer.valueOf(4), opened.getIterations());
		assertEquals(Color.BLUE, opened.getFrames().get(1).getLayer(0).getColorAt(15, 10));
		// Frame 0 has half-transparent red at (5,5) in layer 1. The export must still give white
		// there, because, as the message states, layer 0 is drawn on top.
		assertEquals(Color.WHITE, opened.getFrames().get(0).getLayer(0).getColorAt(5, 5), "layer 0 is on top");
	}

	@Test
	void removingTheSelectedFirstFrameKeepsAValidSelection() {
		AnimatedImage image = sample();
		image.setSelection(0, 1);
		image.removeFrame(0);
		// The frame that was second, the blue one, now sits at index 0 and becomes the current
		// frame.
		assertEquals(0, image.getFrameIndex());
		assertEquals(Color.BLUE, image.currentFrame().getLayer(0).getColorAt(1, 1));
	}
}

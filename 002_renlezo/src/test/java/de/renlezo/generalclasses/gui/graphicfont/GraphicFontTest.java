/*
 * Builds a font from a generated glyph strip and its settings file in a temporary folder, then
 * checks measuring, colorizing, scaling and drawing. The strip is 16x10 pixels, black, with a red
 * column block per glyph. The settings give the letter order, the spacing and the red fill color
 * that marks glyph pixels.
 */
package de.renlezo.generalclasses.gui.graphicfont;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GraphicFontTest {

	/**
	 * The same color as fillColor1 in the settings, so these pixels form the glyphs; after
	 * colorize none of them may remain.
	 */
	private static final Color FILL = new Color(255, 0, 0);

	/**
	 * A strip of three 4 px glyph blocks (the fallback, 'A', 'B') between background columns.
	 */
	private static GraphicFont font(Path dir) throws Exception {
		// Blocks at columns 1-4, 6-9 and 11-14, each 4 wide, with black columns 0, 5, 10 and 15
		// around them.
		return font(dir, 1, 4, 6, 4, 11, 4);
	}

	/**
	 * A 16 px strip with the fallback, 'A' and 'B' glyph blocks, each given by its left column and
	 * width.
	 */
	private static GraphicFont font(Path dir, int... blocks) throws Exception {
		BufferedImage strip = new BufferedImage(16, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = strip.createGraphics();
		g.setColor(FILL);
		// blocks holds pairs of left column and width, and each block fills the full 10 px height.
		for (int i = 0; i < blocks.length; i += 2) {
			g.fillRect(blocks[i], 0, blocks[i + 1], 10);
		}
		g.dispose();
		File png = dir.resolve("font.png").toFile();
		ImageIO.write(strip, "png", png);
		Path dat = dir.resolve("font.dat");
		Files.writeString(dat, "GraphicFont Version 2\nincludesLowerCase=false\nletterOrder=AB\n"
				+ "spaceBetweenLetters=1\nspaceBetweenLines=2\nspaceSize=3\nfillColor1=255,0,0\n");
		return new GraphicFont(png.toURI().toURL(), dat.toUri().toURL());
	}

	private static boolean has(BufferedImage image, Color color) {
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				if (image.getRGB(x, y) == color.getRGB()) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	void aFontLoadsMeasuresColorizesScalesAndDraws(@TempDir Path dir) throws Exception {
		GraphicFont font = font(dir);
		int a = font.getTextWidth("A");
		assertTrue(a > 0);
		assertEquals(2 * a, font.getTextWidth("AB"));
		// spaceSize is 3, so a trailing space adds 3.
		assertEquals(a + 3, font.getTextWidth("A "));
		// A two-line text measures as its widest line.
		assertEquals(a, font.getTextWidth("A\nB"));
		assertEquals(10, font.getLineHeight());
		// Two 10 px lines plus spaceBetweenLines 2 give 22.
		assertEquals(2 * 10 + 2, font.getTextHeight("A\nB"));

		font.colorize(Color.BLUE);
		BufferedImage canvas = new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = canvas.createGraphics();
		font.drawText(0, 0, 40, 30, "AB", g);
		g.dispose();
		assertTrue(has(canvas, Color.BLUE));
		assertFalse(has(canvas, FILL));

		font.scale(0.5);
		// Half of the 10 px line height.
		assertEquals(5, font.getLineHeight());
		assertTrue(font.getTextWidth("AB") < 2 * a);
	}

	@Test
	void aGlyphAtTheImageEdgeLoadsAndLowerCaseIsMeasuredAsDrawn(@TempDir Path dir) throws Exception {
		// Blocks at 1-4, 6-7 and column 15 alone, so the B glyph ends on the image's last column.
		GraphicFont font = font(dir, 1, 4, 6, 2, 15, 1);
		assertEquals(2 + 1, font.getTextWidth("B"), "the 1 px glyph in the last column, up to the image edge");
		// The settings say includesLowerCase=false.
		assertEquals(font.getTextWidth("A"), font.getTextWidth("a"), "no lower case: 'a' is drawn as 'A'");
	}
}

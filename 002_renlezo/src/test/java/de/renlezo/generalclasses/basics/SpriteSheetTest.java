/*
 * Builds a 20x12 sprite image, red on the left and green on the right, with a blue column at x=9.
 * It then writes a matching cod file and checks that SpriteSheet splits the image into two 10-wide
 * frames with the right pixels.
 */
package de.renlezo.generalclasses.basics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpriteSheetTest {

	@Test
	void framesComeFromTheImageAndTheCodFile(@TempDir Path dir) throws Exception {
		BufferedImage sheet = new BufferedImage(20, 12, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = sheet.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 10, 12);
		g.setColor(Color.GREEN);
		g.fillRect(10, 0, 10, 12);
		g.setColor(Color.BLUE);
		// The blue column is the last column of the first frame; the check on frame 0 at x=9 shows
		// that the frame is cut there, not stretched.
		g.fillRect(9, 0, 1, 12);
		g.dispose();

		ByteArrayOutputStream cod = new ByteArrayOutputStream();
		// The cod file is one leading byte followed by five ints, each written as four bytes high
		// byte first by ByteUtil. From them the sheet must report two frames, the second 10 wide.
		cod.write(1);
		for (int value : new int[] {2, 0, 9, 10, 19}) {
			cod.write(ByteUtil.toBytes(value));
		}
		Path file = dir.resolve("explosion.cod");
		Files.write(file, cod.toByteArray());

		SpriteSheet sprites = new SpriteSheet(sheet, file.toUri().toURL());
		assertEquals(2, sprites.getFrameCount());
		assertEquals(10, sprites.getFrameWidth(1));
		assertEquals(Color.RED.getRGB(), sprites.getFrame(0).getRGB(5, 5));
		assertEquals(Color.BLUE.getRGB(), sprites.getFrame(0).getRGB(9, 5), "the frame's last column, unstretched");
		assertEquals(Color.GREEN.getRGB(), sprites.getFrame(1).getRGB(5, 5));
	}
}

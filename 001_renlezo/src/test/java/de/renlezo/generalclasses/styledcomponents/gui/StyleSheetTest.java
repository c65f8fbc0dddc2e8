/*
 * Loads each demo style sheet from the module's styles folder and paints components into an
 * off-screen image to read the color at their centre. A StyledPanel takes the sheet's background
 * color. Once the sheet is removed, the panel goes back to the look and feel's paint and its
 * earlier maximum size. A StyledButton given the same sheet must paint a different color.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import static de.renlezo.generalclasses.SwingDriver.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;

/**
 * The demo style sheets shipped in the module's styles/ folder.
 */
class StyleSheetTest {

	/**
	 * Sizes the component to 60x30, paints it into an RGB image on the EDT and reads the centre
	 * pixel at 30,15. The mask drops the top byte, so the result compares with a 24-bit color such
	 * as 0xfff1dc.
	 */
	private static int paintedColor(JComponent component) throws Exception {
		return onEdt(() -> {
			component.setSize(60, 30);
			BufferedImage image = new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			component.paint(g);
			g.dispose();
			return image.getRGB(30, 15) & 0xffffff;
		});
	}

	@Test
	void styledComponentsFollowTheShippedStyleSheets() throws Exception {
		for (String sheet : new String[] {"styles/Heat_001.csd", "styles/Heat_002.csd"}) {
			StyleSheet style = StyleSheet.load(new File(System.getProperty("basedir"), sheet), null);
			StyledPanel panel = new StyledPanel("panel");
			// The plain color and the maximum size are taken before any sheet is set, so they can
			// be compared once it is removed.
			int plain = paintedColor(panel);
			Dimension maximum = panel.getMaximumSize();
			onEdt(() -> panel.setStyle("", style));
			assertEquals(0xfff1dc, paintedColor(panel), sheet);

			onEdt(() -> panel.setStyle("", null));
			assertEquals(plain, paintedColor(panel), "without a sheet the look and feel paints it");
			assertEquals(maximum, panel.getMaximumSize(), "and the sizes are those from before the sheet");

			StyledButton button = new StyledButton("button", "");
			onEdt(() -> button.setStyle("", style));
			assertNotEquals(0xfff1dc, paintedColor(button), "a button has a style of its own");
		}
	}
}

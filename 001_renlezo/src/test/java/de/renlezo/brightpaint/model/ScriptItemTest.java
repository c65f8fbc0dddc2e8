/*
 * Tests ScriptItem persistence and its parameter rules. A script with a COLOR, INTEGER, STRING and
 * MOUSE_DRAG_POS parameter and a 16x16 icon is saved, loaded back with loadAll and compared field
 * by field. The second test checks that a duplicate variable name and a second drag parameter are
 * both rejected, and that swapParameters reorders the list.
 */
package de.renlezo.brightpaint.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScriptItemTest {

	private static ScriptItem script(String name) {
		ScriptItem script = new ScriptItem(name, "function main(){\n    painter.fillRect(0, 0, 5, 5);\n}\n", new ArrayList<Parameter>());
		Parameter color = new Parameter(ParameterType.COLOR, "Colour", "c");
		// The alpha of 200 checks that transparency survives saving.
		color.setLastColor(new Color(255, 128, 0, 200));
		script.addParameter(color);
		Parameter size = new Parameter(ParameterType.INTEGER, "Size", "n");
		size.setLastInteger(12);
		script.addParameter(size);
		Parameter text = new Parameter(ParameterType.STRING, "Text", "s");
		// The embedded quotes check that the saved text is escaped and read back unchanged.
		text.setLastString("a \"quoted\" text");
		script.addParameter(text);
		script.addParameter(new Parameter(ParameterType.MOUSE_DRAG_POS, "Where", "p"));
		BufferedImage icon = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		icon.setRGB(3, 4, Color.BLUE.getRGB());
		script.setIcon(icon);
		return script;
	}

	@Test
	void aSavedScriptLoadsAgainExactlyAsItWasSaved(@TempDir Path dir) throws Exception {
		File folder = dir.resolve("scripts").toFile();
		// The name holds square brackets, a colon and a period, so it exercises the file-name
		// encoding.
		ScriptItem saved = script("My [best] script: v1.0");
		saved.save(folder);
		// A copy is saved into the same folder. Because loadAll must still find only one script,
		// the copy has to end up under the same file name.
		saved.copy().save(folder);
		// Each special character becomes a bracketed word, so ":" becomes [column] and "." becomes
		// [period], and the extension is .bps.
		assertTrue(new File(folder, "My [openSquareBracket]best[closedSquareBracket] script[column] v1[period]0.bps").exists());

		List<?> loaded = ScriptItem.loadAll(folder);
		assertEquals(1, loaded.size());
		ScriptItem script = (ScriptItem) loaded.get(0);
		assertEquals(saved.getName(), script.getName());
		assertEquals(saved.getContent(), script.getContent());
		assertEquals(Color.BLUE.getRGB(), script.getIcon().getRGB(3, 4));
		List<Parameter> parameters = script.getParameters();
		assertEquals(4, parameters.size());
		assertEquals(ParameterType.COLOR, parameters.get(0).type);
		assertEquals(new Color(255, 128, 0, 200), parameters.get(0).getLastColor());
		assertEquals(Integer.valueOf(12), parameters.get(1).getLastInteger());
		assertEquals("a \"quoted\" text", parameters.get(2).getLastString());
		assertEquals("Where", parameters.get(3).getDescription());
		assertEquals("p", parameters.get(3).getVariableName());
	}

	@Test
	void aVariableNameAndADragParameterMayEachBeThereOnlyOnce() {
		ScriptItem script = script("x");
		// "n" is already used by the Size parameter.
		assertThrows(Exception.class, () -> script.addParameter(new Parameter(ParameterType.STRING, "again", "n")));
		// The variable "q" is new, but a MOUSE_DRAG_POS parameter already exists.
		assertThrows(Exception.class, () -> script.addParameter(new Parameter(ParameterType.MOUSE_DRAG_POS, "second", "q")));
		// Both rejected adds leave the list unchanged at four parameters.
		assertEquals(4, script.getParameters().size());
		script.swapParameters(0, 1);
		// After the swap, the Size parameter, whose variable is "n", comes first.
		assertEquals("n", script.getParameters().get(0).getVariableName());
	}
}

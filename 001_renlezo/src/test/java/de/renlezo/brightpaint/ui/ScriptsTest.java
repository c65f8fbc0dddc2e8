/*
 * Tests scripts end to end on a new MainFrame for each test. Before each test the files in the
 * working directory's scripts folder are deleted, so earlier scripts do not appear in the table.
 * Scripts are stored through the model, the table is refreshed, and a script is run by a click on
 * row 0, column 1 of the script table; its prompts are answered with MainFrameTest's helpers.
 * Mouse parameters are fed by events dispatched to the image viewer, and results are checked
 * through pixel colors of the current layer.
 */
package de.renlezo.brightpaint.ui;

import static de.renlezo.brightpaint.ui.MainFrameTest.answer;
import static de.renlezo.brightpaint.ui.MainFrameTest.click;
import static de.renlezo.brightpaint.ui.MainFrameTest.message;
import static de.renlezo.brightpaint.ui.MainFrameTest.press;
import static de.renlezo.generalclasses.SwingDriver.button;
import static de.renlezo.generalclasses.SwingDriver.find;
import static de.renlezo.generalclasses.SwingDriver.onEdt;
import static de.renlezo.generalclasses.SwingDriver.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.renlezo.brightpaint.model.Layer;
import de.renlezo.brightpaint.model.Parameter;
import de.renlezo.brightpaint.model.ParameterType;
import de.renlezo.brightpaint.model.ScriptItem;
import de.renlezo.generalclasses.SwingDriver.Call;
import de.renlezo.generalclasses.gui.ErrorDialog;
import de.renlezo.generalclasses.styledcomponents.gui.StyledComboBox;

/**
 * Scripts as a user writes and runs them: the script editor, the RUN cell with its parameter
 * prompts, and what the scripts draw.
 */
class ScriptsTest {

	MainFrame frame;

	@BeforeAll
	static void workingDirectory() throws Exception {
		MainFrameTest.workingDirectory();
	}

	@BeforeEach
	void open() throws Exception {
		// listFiles returns null when the folder is missing, and the loop condition then skips
		// deletion.
		File[] left = new File("scripts").listFiles();
		for (int i = 0; left != null && i < left.length; i++) {
			left[i].delete();
		}
		frame = onEdt(() -> new MainFrame());
		onEdt(() -> frame.setVisible(true));
	}

	@AfterEach
	void close() throws Exception {
		onEdt(frame::dispose);
	}

	Layer layer() {
		return frame.model.getCurrentImage().currentLayer();
	}

	/** Stores a script as the editor's Save does, and shows it in the table. */
	void store(String name, String content, Parameter... parameters) throws Exception {
		// The parameters keep their argument order, which is the order in which a run prompts for
		// them.
		List<Parameter> list = new ArrayList<>();
		for (Parameter parameter : parameters) {
			list.add(parameter);
		}
		frame.model.saveScript(new ScriptItem(name, content, list));
		// Refreshing the table on the event thread puts the stored script in row 0, the row that
		// run() clicks.
		onEdt(frame::updateScriptTable);
	}

	static Parameter parameter(ParameterType type, String name) {
		// The prompt is "Enter " followed by the name, and the name is the variable the script
		// reads: parameter(INTEGER, "n") gives the script an n.
		return new Parameter(type, "Enter " + name, name);
	}

	/** A mouse event on the image, as the user makes it. */
	void mouse(int id, int x, int y) throws Exception {
		// Coordinates are in the viewer's own space, with click count 1 and the left button;
		// dispatchEvent delivers the event synchronously.
		onEdt(() -> frame.imageViewer.dispatchEvent(new MouseEvent(frame.imageViewer, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	/** Clicks the RUN cell of the first script. */
	Call<Void> run() {
		// Runs on its own thread because the click can open modal prompts. Column 1 is the RUN
		// cell and row 0 the first script, the only one in the table since open emptied the
		// folder.
		return new Call<>(() -> {
			click(frame.scriptTable, 0, 1);
			return null;
		});
	}

	@Test
	void runningAsksForEachParameterWithItsLastValueThenDrawsAndUndoTakesItBack() throws Exception {
		Parameter size = parameter(ParameterType.INTEGER, "n");
		// 7 becomes the value the integer prompt shows before the user types anything.
		size.setLastInteger(7);
		store("squares", "function main(){\n painter.setColor(c.getRed(), c.getGreen(), c.getBlue());\n"
				+ " painter.fillRect(p.getX(), p.getY(), n, n);\n statusBar.setStatusText(s);\n}",
				parameter(ParameterType.STRING, "s"), size, parameter(ParameterType.COLOR, "c"), parameter(ParameterType.MOUSE_CLICK_POS, "p"));

		// Prompts follow the parameter order: s as text, n as an integer, c through the color
		// chooser. The click position p is not prompted for; it waits for a click on the image.
		Call<Void> running = run();
		answer("hello");
		assertEquals("7", find(window("InputDialog"), JTextField.class, f -> true).getText(), "the last value");
		answer("many");
		// A non-integer shows a message and the prompt is asked again, so 12 is the value used.
		assertEquals("Not an integer: 'many'", message());
		answer("12");
		Window colors = window(ColorChooserDialog.class);
		onEdt(() -> {
			find(colors, JColorChooser.class, c -> true).setColor(Color.BLUE);
			button(colors, "OK").doClick();
		});
		// join returns once the prompts are answered, before any click, so the run waits for the
		// mouse with no dialog open.
		running.join();

		// the click runs the script once and ends the run: no prompt comes back
		new Call<>(() -> {
			mouse(MouseEvent.MOUSE_CLICKED, 20, 30);
			return null;
		}).join();
		// With p at (20, 30) and n at 12, the square spans x 20 to 31 and y 30 to 41, so (25, 35)
		// is blue and (35, 45) stays white.
		assertEquals(Color.BLUE, layer().getColorAt(25, 35));
		assertEquals(Color.WHITE, layer().getColorAt(35, 45));
		// The first text area in the frame is taken as the console.
		assertTrue(find(frame, JTextArea.class, t -> true).getText().contains("main();"), "the console shows the run");
		mouse(MouseEvent.MOUSE_CLICKED, 100, 100);
		assertEquals(Color.WHITE, layer().getColorAt(105, 105), "a later click runs nothing");

		// A single undo takes back the whole script run.
		press(button(frame, "Undo")).join();
		assertEquals(Color.WHITE, layer().getColorAt(25, 35));
	}

	@Test
	void aDragRunsTheScriptAtEachPositionAndAnErrorShowsTheErrorDialog() throws Exception {
		store("brush", "function main(){ painter.fillRect(p.getX(), p.getY(), 2, 2); }", parameter(ParameterType.MOUSE_DRAG_POS, "p"));
		run().join();
		// Press at (10, 10), drags at x 10, 20 and 30, then release; each drag event paints a 2 by
		// 2 square at its position.
		mouse(MouseEvent.MOUSE_PRESSED, 10, 10);
		for (int x = 10; x <= 30; x += 10) {
			mouse(MouseEvent.MOUSE_DRAGGED, x, 10);
		}
		mouse(MouseEvent.MOUSE_RELEASED, 30, 10);
		for (int x = 10; x <= 30; x += 10) {
			assertEquals(Color.BLACK, layer().getColorAt(x, 10), "at " + x);
		}
		// Each square spans two pixels, 10 to 11 for the first, so (15, 10) between the first two
		// squares stays white and the dragged points are not joined.
		assertEquals(Color.WHITE, layer().getColorAt(15, 10));

		// Removing brush leaves broken as the only script, so it lands in row 0.
		frame.model.removeScript("brush");
		store("broken", "function main(){ painter.noSuchCall(); }");
		Call<Void> running = run();
		// Calling an unknown painter method ends in an ErrorDialog, and the run's Call ends only
		// after OK closes it.
		Window error = window(ErrorDialog.class);
		onEdt(() -> button(error, "OK").doClick());
		running.join();
	}

	@Test
	void theEditorWritesASavedScriptWithItsParametersAndRunsIt() throws Exception {
		Call<Void> pressed = press(button(frame, "New"));
		// The join returns while the editor stays open, so the editor is found afterwards as a
		// showing window.
		pressed.join();
		ScriptEditor editor = (ScriptEditor) window(ScriptEditor.class);
		onEdt(() -> {
			editor.textArea.setText("function main(){\n\n}");
			// Offset 17 is just past "function main(){\n", at the start of the empty line.
			// Selecting row 5 of the method table inserts that row's call there, which the
			// assertion shows is painter.fillRect.
			editor.textArea.setCaretPosition(17);
			editor.methodInfoTable.setSelectedRows(new int[] {5});
		});
		assertEquals("function main(){\npainter.fillRect(x, y, width, height);\n}", editor.textArea.getText(), "inserted once");
		// The text becomes a script that draws a w by w square at the origin, using the parameter
		// added next.
		onEdt(() -> editor.textArea.setText("function main(){ painter.fillRect(0, 0, w, w); }"));

		pressed = press(button(editor, "Add"));
		Window parameters = window(ScriptParameterEditor.class);
		List<JTextField> fields = de.renlezo.generalclasses.SwingDriver.all(parameters, JTextField.class);
		onEdt(() -> {
			// The type box is set by the enum's string form; the first text field takes the name w
			// and the second the prompt.
			find(parameters, StyledComboBox.class, c -> true).setSelectedValue("" + ParameterType.INTEGER);
			fields.get(0).setText("w");
			fields.get(1).setText("Width");
			button(parameters, "OK").doClick();
		});
		pressed.join();
		assertEquals(ParameterType.INTEGER, editor.script.getParameters().get(0).type);

		File blocked = new File("scripts/painted.bps");
		// A folder named painted.bps stands where Save writes the script file, so that save fails
		// and shows an ErrorDialog.
		blocked.mkdirs();
		pressed = press(button(editor, "Save"));
		answer("painted");
		Window error = window(ErrorDialog.class);
		onEdt(() -> button(error, "OK").doClick());
		pressed.join();
		assertTrue(editor.newScript && !editor.textArea.getText().equals(editor.savedText), "a failed save leaves the edits unsaved");
		// Deleting the empty folder lets the second save write the file.
		blocked.delete();

		pressed = press(button(editor, "Save"));
		answer("painted");
		pressed.join();
		assertTrue(new File("scripts/painted.bps").exists());
		assertTrue(frame.model.hasScript("painted"));

		pressed = press(button(editor, "Save As"));
		Window name = window("InputDialog");
		// Cancel in the name prompt of Save As must let the call end.
		onEdt(() -> button(name, "Cancel").doClick());
		pressed.join();

		pressed = press(button(editor, "Run"));
		// Run prompts for w. With 8 the square covers pixels 0 to 7, so (7, 7) is black and (8, 8)
		// white.
		answer("8");
		pressed.join();
		assertEquals(Color.BLACK, layer().getColorAt(7, 7));
		assertEquals(Color.WHITE, layer().getColorAt(8, 8));
		// close disposes only the main frame, so the editor is disposed here.
		onEdt(editor::dispose);
	}

	@Test
	void thePainterDrawsImagesWhereTheScriptSaysAndRemovesTheLayersAndFramesItNames() throws Exception {
		java.awt.image.BufferedImage red = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = red.getGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 4, 4);
		// The image is written to the working directory, where loadImage('red.png') finds it by
		// its relative name.
		javax.imageio.ImageIO.write(red, "png", new File("red.png"));
		// Replaces the default image with a 60 by 40 white one, so y 39 is the bottom row the
		// dashed line is drawn on.
		frame.model.setCurrentImage(de.renlezo.brightpaint.model.AnimatedImage.create(60, 40, Color.WHITE));

		// runScript is called directly with no parameters, so its results are read as soon as
		// onEdt returns.
		onEdt(() -> frame.runScript(new ScriptItem("painter", "function main(){\n"
				+ " var red = painter.loadImage('red.png');\n"
				+ " painter.drawImage(red, 10, 20);\n"
				+ " painter.drawImage(red, 30, 30, 0, 0.5);\n"
				+ " painter.addLayer(); painter.addFrame();\n"
				+ " painter.setLayer(1, 0); painter.fillRect(0, 0, 5, 5); painter.setLayer(0, 0);\n"
				+ " painter.removeLayer(1); painter.removeFrame(1);\n"
				+ " painter.setDashedStroke(1, 3); painter.drawLine(0, 39, 59, 39);\n"
				+ "}", new ArrayList<Parameter>())));

		de.renlezo.brightpaint.model.AnimatedImage image = frame.model.getCurrentImage();
		// The 4 by 4 image drawn at (10, 20) covers x 10 to 13 and y 20 to 23, so (13, 23) is red
		// and (14, 23) white.
		assertEquals(Color.RED, layer().getColorAt(10, 20));
		assertEquals(Color.RED, layer().getColorAt(13, 23));
		assertEquals(Color.WHITE, layer().getColorAt(14, 23));
		// The draw at (30, 30) with 0.5 mixes red into white: red stays 255 and green is about
		// half of 255, about 128, allowed to be 2 off.
		Color half = layer().getColorAt(31, 31);
		assertEquals(255, half.getRed());
		assertEquals(128, half.getGreen(), 2, "half red over white");
		assertEquals(1, image.currentFrame().getLayerCount(), "layer 1 went, the current layer 0 stayed");
		assertEquals(1, image.getFrameCount(), "frame 1 went");
		// The 5 by 5 square was drawn after setLayer(1, 0), and that target was later removed, so
		// (2, 2) is white again.
		assertEquals(Color.WHITE, layer().getColorAt(2, 2), "the frame drawn on went");
		// A dashed line leaves gaps, so the black pixels in the bottom row must be fewer than the
		// full 60 but more than a few; the bounds 20 to 40 allow for how dashes fall on pixel
		// edges.
		int black = 0;
		for (int x = 0; x < 60; x++) {
			black += Color.BLACK.equals(layer().getColorAt(x, 39)) ? 1 : 0;
		}
		assertTrue(black > 20 && black < 40, "dashed: " + black + " of 60");
	}
}

/*
 * Tests the main window end to end. Each test gets a new MainFrame, built and shown on the event
 * thread and disposed afterwards, and works it through buttons and table clicks. A button that
 * opens a modal dialog is pressed inside a Call, which leaves the test thread free to find the
 * dialog, fill it through answer, message or choose, and then join the call. Joining while the
 * dialog is still open fails the test. Assertions read the model's current image right after each
 * join. The scriptInfo.xml copy is made once, before any frame is built.
 */
package de.renlezo.brightpaint.ui;

import static de.renlezo.generalclasses.SwingDriver.button;
import static de.renlezo.generalclasses.SwingDriver.find;
import static de.renlezo.generalclasses.SwingDriver.onEdt;
import static de.renlezo.generalclasses.SwingDriver.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.renlezo.brightpaint.model.AnimatedImage;
import de.renlezo.generalclasses.SwingDriver.Call;
import de.renlezo.generalclasses.styledcomponents.table.StyledTablePanel;

/**
 * The main window as a user works it: its buttons, table clicks and the dialogs they open. The
 * tests run in target/test-work, BrightPaint's working directory.
 */
class MainFrameTest {

	/**
	 * A new frame is assigned to this field before each test.
	 */
	MainFrame frame;

	/**
	 * JUnit gives each test a fresh temporary folder and deletes it afterwards; the files the
	 * tests open, save and export are kept here, out of the working directory.
	 */
	@TempDir
	Path dir;

	@BeforeAll
	public static void workingDirectory() throws Exception {
		// Copies scriptInfo.xml from the folder named by the basedir property into the current
		// working directory, replacing an older copy; ScriptsTest runs this method too. If basedir
		// is unset, Paths.get receives null and throws, so the whole class fails before any test
		// runs.
		Files.copy(Paths.get(System.getProperty("basedir"), "scriptInfo.xml"), Paths.get("scriptInfo.xml"), StandardCopyOption.REPLACE_EXISTING);
	}

	@BeforeEach
	void open() throws Exception {
		// The frame is built on the event thread, and onEdt hands it back to the test thread.
		frame = onEdt(() -> new MainFrame());
		onEdt(() -> frame.setVisible(true));
	}

	@AfterEach
	void close() throws Exception {
		// Disposing on the event thread closes the window before the next test builds its own.
		onEdt(frame::dispose);
	}

	AnimatedImage image() {
		// Read anew at each use, because the image's size and content change after New Image, Open
		// Image and Paste.
		return frame.model.getCurrentImage();
	}

	/** Presses a button; a dialog it opens keeps the returned call running. */
	static Call<Void> press(AbstractButton button) {
		// The click runs on the event thread, called from a new thread. If it opens a modal
		// dialog, invokeAndWait does not return until the dialog closes, which is why the test
		// thread does not make this call itself.
		return new Call<>(() -> {
			onEdt(() -> button.doClick());
			return null;
		});
	}

	Call<Void> press(String text) {
		// Looks up the button by its exact text anywhere in the frame; find returns the first
		// match in component order.
		return press(button(frame, text));
	}

	/** A button of the panel that holds the table (Layers, Animation Frames, Scripts). */
	static Call<Void> press(StyledTablePanel table, String text) {
		// Searching the panel's parent picks up the buttons that sit beside this table, so each
		// table's own Add or Remove is pressed rather than the first one in the frame.
		return press(button((Container) table.getParent(), text));
	}

	/** Types into the text input dialog now shown and confirms it. */
	static void answer(String text) throws Exception {
		// Waits for a showing InputDialog and takes its first text field; the predicate accepts
		// any field.
		JTextField field = find(window("InputDialog"), JTextField.class, f -> true);
		onEdt(() -> {
			field.setText(text);
			// postActionEvent fires the field's action listeners as Enter would, and that is how
			// the dialog is confirmed here.
			field.postActionEvent();
		});
	}

	/** Closes the message now shown and gives its text. */
	static String message() throws Exception {
		Window dialog = window("DialogWindow");
		// The first label with non-empty text is taken as the message; labels without text are
		// skipped.
		String text = find(dialog, javax.swing.JLabel.class, l -> l.getText() != null && l.getText().length() > 0).getText();
		// The text is read before OK closes the dialog, and closing it lets the pending Call
		// finish.
		onEdt(() -> button(dialog, "OK").doClick());
		return text;
	}

	/** Picks the file in the file chooser now shown. */
	static void choose(File file) throws Exception {
		choose(file, true);
	}

	/** Picks the file in the file chooser now shown, then presses Open/Save or Cancel. */
	static void choose(File file, boolean approve) throws Exception {
		// Any showing JDialog is taken as the chooser's dialog.
		Window dialog = window(javax.swing.JDialog.class);
		JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
		onEdt(() -> {
			// setSelectedFile alone leaves the chooser open; approveSelection or cancelSelection
			// ends its modal loop with that result.
			chooser.setSelectedFile(file);
			if (approve) {
				chooser.approveSelection();
			} else {
				chooser.cancelSelection();
			}
		});
	}

	/** A click on a table cell, as the mouse gives it. */
	static void click(StyledTablePanel panel, int row, int column) throws Exception {
		JTable table = find(panel, JTable.class, t -> true);
		onEdt(() -> {
			// getCellRect with spacing included gives the cell's bounds in table coordinates. The
			// point 2 pixels in from the top-left corner lies inside the cell: with 16-pixel rows
			// and 100-pixel columns, row 0 column 1 gives (102, 2).
			Rectangle cell = table.getCellRect(row, column, true);
			// Press, release and click are sent in the order a real mouse makes them, so a
			// listener on any of the three gets its event. dispatchEvent delivers them
			// synchronously on the event thread.
			for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
				table.dispatchEvent(new MouseEvent(table, id, 0, 0, cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	@Test
	void startsWithAWhite400x400ImageAndTheScriptsOfTheScriptsFolder() throws Exception {
		assertEquals(400, image().getWidth());
		assertEquals(400, image().getHeight());
		assertEquals(1, image().getFrameCount());
		assertEquals(1, image().currentFrame().getLayerCount());
		assertEquals(Color.WHITE, image().currentLayer().getColorAt(200, 200));
		assertTrue(new File("undo").isDirectory());
		// Compares against the model's own count, so the test holds for whatever scripts the
		// folder contains.
		assertEquals(frame.model.getScripts().size(), find(frame.scriptTable, JTable.class, t -> true).getRowCount());
	}

	@Test
	void newImageAsksWidthAndHeightAndRefusesANonNumber() throws Exception {
		// The dialogs come in this order: width, then a message refusing the non-number, then
		// width again and height. Each answer waits for the next InputDialog to show.
		Call<Void> pressed = press("New Image");
		answer("wide");
		assertEquals("Illegal width: 'wide'", message());
		// After the message closes, width is asked again, so 40 is the width and 30 the height.
		answer("40");
		answer("30");
		pressed.join();
		assertEquals(40, image().getWidth());
		assertEquals(30, image().getHeight());
		// (39, 29) is the last pixel of a 40 by 30 image, which checks that the white fill reaches
		// the far corner.
		assertEquals(Color.WHITE, image().currentLayer().getColorAt(39, 29));
	}

	@Test
	void openSaveAndExportGoThroughTheFileChooser() throws Exception {
		// A 20 by 10 PNG whose width of 20 tells it apart from the 400-wide default image.
		File png = dir.resolve("in.png").toFile();
		java.awt.image.BufferedImage red = new java.awt.image.BufferedImage(20, 10, java.awt.image.BufferedImage.TYPE_INT_RGB);
		red.getGraphics().setColor(Color.RED);
		red.getGraphics().fillRect(0, 0, 20, 10);
		ImageIO.write(red, "png", png);
		Call<Void> pressed = press("Open Image");
		choose(png, false);
		pressed.join();
		assertEquals(400, image().getWidth(), "Cancel opens nothing, though a file was picked");
		pressed = press("Open Image");
		choose(png);
		pressed.join();
		assertEquals(20, image().getWidth());

		pressed = press("Save Image");
		// The name is given without an extension; a completed save would have written
		// cancelled.zala, so that is the file checked.
		choose(dir.resolve("cancelled").toFile(), false);
		pressed.join();
		assertFalse(dir.resolve("cancelled.zala").toFile().exists(), "Cancel writes nothing");
		pressed = press("Save Image");
		choose(dir.resolve("saved").toFile());
		pressed.join();
		// The frame appends .zala to the chosen name, and opening the file again shows the
		// 20-pixel width survived.
		assertEquals(20, AnimatedImage.open(dir.resolve("saved.zala").toFile()).getWidth(), ".zala is added");

		// Each export gets the lower-cased format as its extension, so JPEG writes export.jpeg;
		// ImageIO reads each file back to check its width.
		for (String format : new String[] {"PNG", "JPEG", "GIF"}) {
			pressed = press("Export To " + format);
			choose(dir.resolve("export").toFile());
			pressed.join();
			File file = dir.resolve("export." + format.toLowerCase()).toFile();
			assertEquals(20, ImageIO.read(file).getWidth(), format);
		}
	}

	@Test
	void layersAreAddedRemovedMovedSelectedAndMadeTransparent() throws Exception {
		StyledTablePanel layers = frame.layerTable;
		// With one layer, Remove shows a message instead. It is closed before the join, since join
		// fails while a dialog is still open.
		Call<Void> pressed = press(layers, "Remove");
		assertEquals("The last layer cannot be removed", message());
		pressed.join();
		assertFalse(frame.undoHistory.canUndo(), "a refused remove records no undo state");

		pressed = press(layers, "Add");
		// Add asks for width and then height. The width of 50 sets this layer apart from the
		// 400-wide first one, so the test can follow its position by width.
		answer("50");
		answer("60");
		pressed.join();
		assertEquals(2, image().currentFrame().getLayerCount());
		assertEquals(1, image().getLayerIndex(), "the new layer is selected");
		assertEquals(50, image().currentLayer().getWidth());

		// Up moves the selected layer from index 1 to 0 and the selection follows it; Down moves
		// it back to 1.
		press(layers, "Up").join();
		assertEquals(0, image().getLayerIndex());
		assertEquals(50, image().currentFrame().getLayer(0).getWidth());
		press(layers, "Down").join();
		assertEquals(50, image().currentFrame().getLayer(1).getWidth());

		// Row 0 is layer 0, the 400-wide one, because Down moved the 50-wide layer back to index
		// 1; the opacity and the later Remove both apply to it.
		click(layers, 0, 0);
		assertEquals(0, image().getLayerIndex());
		pressed = press(layers, "Opacity...");
		answer("0.25");
		pressed.join();
		assertEquals(0.25f, image().currentLayer().getOpacity());

		press(layers, "Remove").join();
		assertEquals(1, image().currentFrame().getLayerCount());
		assertEquals(50, image().currentLayer().getWidth());
	}

	@Test
	void framesAreAddedRemovedMovedAndSelectedAndUndoRedoFollow() throws Exception {
		StyledTablePanel frames = frame.frameTable;
		// Add appends a frame and selects it at index 1; blue is then painted into it through the
		// model, not through the UI.
		press(frames, "Add").join();
		assertEquals(2, image().getFrameCount());
		assertEquals(1, image().getFrameIndex());
		image().currentLayer().fillRect(0, 0, 10, 10, Color.BLUE, new java.awt.BasicStroke(1), false);

		press(frames, "Up").join();
		assertEquals(Color.BLUE, image().getFrames().get(0).getLayer(0).getColorAt(1, 1));
		press(frames, "Down").join();
		// Up and Down left the blue frame at index 1, so row 0 selects the plain white frame.
		click(frames, 0, 0);
		assertEquals(0, image().getFrameIndex());

		press(frames, "Remove").join();
		assertEquals(1, image().getFrameCount());
		assertEquals(0, image().getFrameIndex());
		assertEquals(Color.BLUE, image().currentLayer().getColorAt(1, 1), "frame 0 went, the blue one is left");

		// Undo brings the removed frame back and Redo removes it again, which shows the frame
		// buttons record undo states.
		press("Undo").join();
		assertEquals(2, image().getFrameCount());
		press("Redo").join();
		assertEquals(1, image().getFrameCount());
	}

	@Test
	void copyPutsTheLayerOnTheClipboardAndPasteGrowsTheImage() throws Exception {
		// The whole layer is made green, so any pixel of the pasted copy shows it.
		image().currentLayer().fillRect(0, 0, 400, 400, Color.GREEN, new java.awt.BasicStroke(1), false);
		press("Copy").join();
		Call<Void> pressed = press("New Image");
		// The new image is 100 wide and 500 high. Pasting the 400 by 400 layer gives 400 by 500,
		// so each side becomes the larger of the two.
		answer("100");
		answer("500");
		pressed.join();
		press("Paste").join();
		assertEquals(400, image().getWidth());
		assertEquals(500, image().getHeight());
		assertEquals(Color.GREEN, image().currentLayer().getColorAt(399, 399));
	}

	@Test
	void propertiesSetTheLoopsAndTheDelay() throws Exception {
		Call<Void> pressed = press("Properties");
		// In component order, the dialog's first text field holds the loop count and the second
		// holds the delay.
		Window dialog = window("EasySettingsDialog");
		java.util.List<JTextField> fields = de.renlezo.generalclasses.SwingDriver.all(dialog, JTextField.class);
		onEdt(() -> {
			fields.get(0).setText("5");
			fields.get(1).setText("80");
			button(dialog, "OK").doClick();
		});
		pressed.join();
		// getIterations returns an Integer, so it is compared against a boxed 5.
		assertEquals(Integer.valueOf(5), image().getIterations());
		assertEquals(80, image().getDelay());
	}
}

/*
 * Shows EasySettingsDialog over a SettingsStore that holds one setting of each type. It edits the
 * values through the dialog's components and checks that OK writes them back to the store, that
 * Cancel and Escape leave the store alone, and that the store's file keeps the values. Each row is
 * found by its label text. The value component is the next cell in the grid, and for a directory
 * the browse button is the cell after that. Typing is simulated on the EDT by setting the text and
 * calling the field's KEY_RELEASED listeners.
 */
package de.renlezo.generalclasses.gui;

import static de.renlezo.generalclasses.SwingDriver.click;
import static de.renlezo.generalclasses.SwingDriver.find;
import static de.renlezo.generalclasses.SwingDriver.onEdt;
import static de.renlezo.generalclasses.SwingDriver.press;
import static de.renlezo.generalclasses.SwingDriver.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.renlezo.generalclasses.SwingDriver.Call;
import de.renlezo.generalclasses.core.SettingsStore;
import de.renlezo.generalclasses.styledcomponents.gui.DirectorySelectionDialog;
import de.renlezo.generalclasses.styledcomponents.gui.StyledCheckBox;
import de.renlezo.generalclasses.styledcomponents.gui.StyledLabel;
import de.renlezo.generalclasses.styledcomponents.gui.StyledTextField;

class EasySettingsDialogTest {

	/** A store with one setting of each type it offers. */
	private static SettingsStore store(File dir) throws Exception {
		// Fixed starting values, delay 100 and dir the temp folder, are what the assertions later
		// compare against.
		SettingsStore store = new SettingsStore(null);
		store.setLong("delay", 100L);
		store.setString("title", "hello");
		store.setBoolean("flag", true);
		store.setDirectory("dir", dir);
		store.setInputFile("in", new File(dir, "in.txt"));
		store.setOutputFile("out", new File(dir, "out.txt"));
		return store;
	}

	/** Shows the dialog as its callers do; join() returns when it closes. */
	private static Call<EasySettingsDialog> open(SettingsStore store) {
		return new Call<>(() -> {
			EasySettingsDialog d = new EasySettingsDialog(null, store, 400, 20, "Settings", 600, 200);
			d.setVisible(true);
			return d;
		});
	}

	/** The cell after the given one in the settings grid. */
	private static Component next(Component cell) {
		// Cells are compared by identity among the parent's children; a cell that is not among
		// them fails the test with an AssertionError below.
		Component[] cells = cell.getParent().getComponents();
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] == cell) {
				return cells[i + 1];
			}
		}
		throw new AssertionError(cell);
	}

	/** The row's value component: the one after the label in the settings grid. */
	private static Component valueOf(EasySettingsDialog dialog, String label) {
		return next(find(dialog, StyledLabel.class, l -> label.equals(l.getText())));
	}

	private static void type(StyledTextField field, String text) throws Exception {
		onEdt(() -> {
			field.setText(text);
			// The event carries the last character of the text. The listeners are called directly
			// inside this EDT task, so their handling has run by the time onEdt returns.
			KeyEvent e = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, text.charAt(text.length() - 1));
			for (KeyListener l : field.getKeyListeners()) {
				l.keyReleased(e);
			}
		});
	}

	@Test
	void eachSettingIsShownEditedAndWrittenBackByOkAndKeptInTheFile(@TempDir Path tmp) throws Exception {
		File sub = Files.createDirectory(tmp.resolve("sub")).toFile();
		SettingsStore store = store(tmp.toFile());
		Call<EasySettingsDialog> shown = open(store);
		EasySettingsDialog dialog = window(EasySettingsDialog.class);

		StyledTextField delay = (StyledTextField) valueOf(dialog, "delay");
		assertEquals("100", delay.getText());
		// "25x0" must come back as "250": the release handling drops the non-digit.
		type(delay, "25x0");
		assertEquals("250", delay.getText(), "digits only");
		type((StyledTextField) valueOf(dialog, "title"), "world");
		StyledCheckBox flag = (StyledCheckBox) valueOf(dialog, "flag");
		// The flag starts true, so this click makes it false, which the saved file shows later.
		onEdt(() -> flag.doClick());

		// "..." of the directory opens the directory chooser, which takes a typed path
		javax.swing.AbstractButton browseButton = (javax.swing.AbstractButton) next(valueOf(dialog, "dir"));
		// The browse button keeps its preferred width, capped at 40; a preferred width of 52, for
		// example, must give 40.
		assertEquals(Math.min(40, browseButton.getPreferredSize().width), browseButton.getWidth(), "the last column keeps its width");
		// doClick opens the modal directory chooser and does not return until it closes, so it
		// runs inside a Call while the test works the chooser.
		Call<Void> browse = new Call<>(() -> {
			onEdt(() -> browseButton.doClick());
			return null;
		});
		DirectorySelectionDialog directories = window(DirectorySelectionDialog.class);
		JTextField path = find(directories, JTextField.class, f -> true);
		onEdt(() -> path.setText(sub.getAbsolutePath()));
		// The typed path is confirmed with Enter in the field and then with OK.
		press(path, KeyEvent.VK_ENTER);
		click(directories, "OK");
		// Waiting here means the dir field is read only after the chooser has closed and filled it
		// in.
		browse.join();
		assertEquals(sub.getAbsolutePath(), ((StyledTextField) valueOf(dialog, "dir")).getText());

		click(dialog, "OK");
		// OK leaves the dialog not cancelled, and only then do the edited values reach the store:
		// delay 250 and dir sub.
		assertFalse(shown.join().isCancelled());
		assertEquals(Long.valueOf(250), store.getLong("delay"));
		assertEquals(sub, store.getDirectory("dir"));

		File file = tmp.resolve("settings.xml").toFile();
		store.saveToFile(file);
		// The reloaded store starts from the same defaults, delay 100 and dir tmp, so 250 and sub
		// can only have come from the file.
		SettingsStore loaded = store(tmp.toFile());
		loaded.loadFromFile(file);
		assertEquals(Long.valueOf(250), loaded.getLong("delay"));
		assertEquals(sub, loaded.getDirectory("dir"));
		// Title and flag are checked in the raw text, where each setting is an entry element keyed
		// by its name.
		String written = Files.readString(file.toPath());
		assertTrue(written.contains("<entry key=\"title\">world</entry>"));
		assertTrue(written.contains("<entry key=\"flag\">false</entry>"));
	}

	@Test
	void cancelAndEscapeWriteNothing(@TempDir Path tmp) throws Exception {
		SettingsStore store = store(tmp.toFile());
		// One store serves both runs; each run types 7 into delay and closes without OK, and delay
		// must still be 100.
		for (boolean escape : new boolean[] {false, true}) {
			Call<EasySettingsDialog> shown = open(store);
			EasySettingsDialog dialog = window(EasySettingsDialog.class);
			StyledTextField delay = (StyledTextField) valueOf(dialog, "delay");
			type(delay, "7");
			if (escape) {
				// Escape is sent to the delay field itself, not to a button.
				press(delay, KeyEvent.VK_ESCAPE);
			} else {
				click(dialog, "Cancel");
			}
			assertTrue(shown.join().isCancelled());
			assertEquals(Long.valueOf(100), store.getLong("delay"));
		}
	}
}

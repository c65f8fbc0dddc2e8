/*
 * Checks Quit in a separate JVM, because Quit ends the process. The test launches main twice in
 * the same temporary folder, first in quit mode and then in size mode, and reads what each run
 * prints. The first run resizes the window to 700 by 500, records an undo state and presses Quit;
 * the test then expects settings.xml to hold that size and the undo folder to be empty. The second
 * run only shows the frame and prints its size, which must come back as 700x500.
 */
package de.renlezo.brightpaint.ui;

import static de.renlezo.generalclasses.SwingDriver.button;
import static de.renlezo.generalclasses.SwingDriver.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Quit ends the program, so it runs in a program of its own: QuitTest starts it twice in one
 * folder.
 */
class QuitTest {

	/** "quit": resizes the window, records an undo state and presses Quit. "size": prints the size. */
	public static void main(String[] args) throws Exception {
		MainFrame frame = onEdt(() -> new MainFrame());
		onEdt(() -> frame.setVisible(true));
		if (args[0].equals("quit")) {
			onEdt(() -> frame.setSize(700, 500));
			// The pause gives the window time to settle after the resize, before Quit runs.
			Thread.sleep(500);
			frame.undoHistory.addState(frame.model.getCurrentImage());
			onEdt(() -> button(frame, "Quit").doClick());
		}
		// In quit mode this line is reached only if Quit did not end the program, and the test
		// treats that as a failure.
		System.out.println("size " + frame.getWidth() + "x" + frame.getHeight());
		System.exit(0);
	}

	private static String run(Path dir, String mode) throws Exception {
		// Uses the same Java runtime and class path as the test, with the temporary folder as
		// working directory. stderr is merged, so the assertion message shows all of the output.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), QuitTest.class.getName(), mode)
				.directory(dir.toFile()).redirectErrorStream(true).start();
		// The output is read to its end before waitFor, so the child process cannot stall on a
		// full output pipe.
		String output = new String(process.getInputStream().readAllBytes());
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		return output;
	}

	@Test
	void quitSavesTheSettingsAndDeletesTheUndoFilesAndTheNextStartTakesTheSizeBack(@TempDir Path dir) throws Exception {
		Files.copy(Paths.get(System.getProperty("basedir"), "scriptInfo.xml"), dir.resolve("scriptInfo.xml"));
		String output = run(dir, "quit");
		assertTrue(!output.contains("size "), "Quit ends the program: " + output);
		Properties settings = new Properties();
		try (FileInputStream in = new FileInputStream(dir.resolve("settings.xml").toFile())) {
			settings.loadFromXML(in);
		}
		assertEquals("700", settings.getProperty("MAIN_WINDOW_WIDTH"));
		assertEquals("500", settings.getProperty("MAIN_WINDOW_HEIGHT"));
		assertEquals(0, new File(dir.toFile(), "undo").list().length);

		assertTrue(run(dir, "size").contains("size 700x500"));
	}
}

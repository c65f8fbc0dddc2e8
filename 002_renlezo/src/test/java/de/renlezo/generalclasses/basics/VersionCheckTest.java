/*
 * Tests SpaceLord's start and its version check, mostly in child JVMs because those paths end the
 * program. run launches a program with this test's class path, the shared preferences root and an
 * HTTP proxy port. start writes a version file, serves it through UpdateServerStandIn and launches
 * main. main starts SpaceLord while a daemon thread prints each new dialog and presses the buttons
 * named in the arguments, and the tests search that printed output. The last test instead drives
 * UpdateChecker in this JVM through its connection dialog.
 */
package de.renlezo.generalclasses.basics;

import static de.renlezo.generalclasses.SwingDriver.all;
import static de.renlezo.generalclasses.SwingDriver.button;
import static de.renlezo.generalclasses.SwingDriver.click;
import static de.renlezo.generalclasses.SwingDriver.find;
import static de.renlezo.generalclasses.SwingDriver.window;
import static de.renlezo.generalclasses.VersionDialogSteps.proxyFieldsFollowTheBox;
import static de.renlezo.generalclasses.VersionDialogSteps.registrationRefusesAWrongKey;
import static de.renlezo.generalclasses.VersionDialogSteps.retryThroughProxy;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.renlezo.generalclasses.SwingDriver.Call;
import de.renlezo.spacelord.SpaceLord;

/**
 * SpaceLord's start and its version check. The paths that end the program run in a program of
 * their own: SpaceLord itself, or main below.
 */
class VersionCheckTest {

	/**
	 * Matches the path start writes below the served folder, so the proxied request for this URL
	 * finds that file.
	 */
	private static final String VERSION_URL = "http://updates.example/WebCheck/SpaceLord/spacelord_2_0_0.dat";

	/**
	 * Starts SpaceLord. Each dialog that comes up is printed as "title: text", and the next button
	 * named in the arguments is pressed in it.
	 */
	public static void main(String[] buttons) throws Exception {
		// Handles one argument per dialog, in order: it waits for a dialog not seen before, prints
		// its title and text, then clicks the named button.
		Thread presser = new Thread(() -> {
			Set<Window> seen = new HashSet<>();
			try {
				for (String label : buttons) {
					Dialog dialog = next(seen);
					List<JOptionPane> panes = all(dialog, JOptionPane.class);
					// A dialog without a JOptionPane prints the text of a JTextArea in it instead;
					// the predicate accepts any text area.
					Object text = panes.isEmpty() ? find(dialog, JTextArea.class, t -> true).getText() : panes.get(0).getMessage();
					System.out.println(dialog.getTitle() + ": " + text);
					// Clicks on the event dispatch thread and goes straight on to wait for the
					// next dialog the click may open.
					SwingUtilities.invokeLater(() -> button(dialog, label).doClick());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		// Daemon, because this thread waits without end when no further dialog comes, and a daemon
		// thread does not keep the JVM alive once SpaceLord ends.
		presser.setDaemon(true);
		presser.start();
		// Runs with no arguments on the main thread; whether and when the program ends is up to
		// SpaceLord, and run waits for that end.
		SpaceLord.main(new String[0]);
	}

	/**
	 * Polls every 50 ms for a showing Dialog; seen.add is false for dialogs already returned, so
	 * each dialog is handled once.
	 */
	private static Dialog next(Set<Window> seen) throws Exception {
		while (true) {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing() && seen.add(w)) {
					// Gives the new dialog 200 ms before the caller reads its text and clicks it.
					Thread.sleep(200);
					return (Dialog) w;
				}
			}
			Thread.sleep(50);
		}
	}

	/** A program of this test's class path, with the HTTP proxy at the port given. */
	private static String run(String proxyPort, String... mainAndArguments) throws Exception {
		List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "-Djava.util.prefs.systemRoot=" + UpdateServerStandIn.preferencesRoot(),
				"-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + proxyPort));
		command.addAll(Arrays.asList(mainAndArguments));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Waits at most 60 s; a program still running after that is killed, and the assertion then
		// fails the test.
		boolean ended = process.waitFor(60, TimeUnit.SECONDS);
		if (!ended) {
			process.destroyForcibly();
		}
		assertTrue(ended, "the program ends");
		// Output is read only after the program ends; stderr was merged into it, so stack traces
		// show up in it too.
		return new String(process.getInputStream().readAllBytes());
	}

	/** SpaceLord with the stand-in serving this version file. */
	private static String start(Path folder, String versionFile, String... buttons) throws Exception {
		// Same path as in VERSION_URL, below the folder the server serves.
		Path file = folder.resolve("WebCheck/SpaceLord/spacelord_2_0_0.dat");
		Files.createDirectories(file.getParent());
		Files.write(file, versionFile.getBytes());
		try (UpdateServerStandIn server = new UpdateServerStandIn(folder.toString())) {
			// The child's main is this class, and the buttons follow its class name; for example,
			// buttons {OK} become {VersionCheckTest's name, OK}.
			String[] mainAndButtons = new String[buttons.length + 1];
			mainAndButtons[0] = VersionCheckTest.class.getName();
			System.arraycopy(buttons, 0, mainAndButtons, 1, buttons.length);
			// The port comes from http.proxyPort, which the UpdateServerStandIn constructor has
			// just set; close clears it after the child ends.
			return run(System.getProperty("http.proxyPort"), mainAndButtons);
		}
	}

	@Test
	void theArgumentsRemoveTheCopyProtectionDataOrPrintTheUsage() throws Exception {
		// Loads UpdateServerStandIn, whose static block points java.util.prefs.systemRoot at
		// target/prefs before Preferences is first used below.
		UpdateServerStandIn.preferencesRoot();
		Preferences node = Preferences.systemNodeForPackage(SpaceLord.class);
		node.putByteArray("cpicdata", new byte[] {1});
		node.putByteArray("cpkcdata", new byte[] {2});
		// Written to disk so that the child JVM, which shares the root folder, sees both entries.
		node.flush();
		// Proxy port 0 is passed, since no server is needed for this argument; the output must
		// report the removal.
		assertTrue(run("0", SpaceLord.class.getName(), "-rcpd").contains("Copy protection data removed."));
		// This is the file of the SpaceLord package node below the shared root; neither key may
		// remain in it.
		String stored = new String(Files.readAllBytes(Paths.get(UpdateServerStandIn.preferencesRoot(), ".systemPrefs/de/renlezo/spacelord/prefs.xml")));
		assertFalse(stored.contains("cpicdata") || stored.contains("cpkcdata"), stored);
		// Another argument, here -start, is expected to print the usage hint.
		assertTrue(run("0", SpaceLord.class.getName(), "-start").contains("Use '-rcpd' to remove copy protection data."));
	}

	@Test
	void aVersionFileThatForbidsTheStartShowsItsMessageAndEnds(@TempDir Path folder) throws Exception {
		// Four lines: false, a message whose written backslash-n the dialog shows as a line break,
		// the title and an empty line. The child prints 'New version: ...' and presses OK.
		String output = start(folder, "false\nVersion 2.1 is out.\\nPlease update.\nNew version\n\n", "OK");
		assertTrue(output.contains("New version: Version 2.1 is out.\nPlease update.\n"), output);
	}

	@Test
	void aVersionFileOfOtherThanFourLinesEnds(@TempDir Path folder) throws Exception {
		// Three lines (true, text, empty), so the corrupt-data dialog is expected instead of a
		// start.
		String output = start(folder, "true\nthree lines\n\n", "OK");
		assertTrue(output.contains("Version info corrupt: Version info data is corrupt!\nThe Program cannot be started.\n"), output);
	}

	@Test
	void cancelInTheConnectionDialogEnds() throws Exception {
		// freePort gives a port where nothing listens, so the check cannot reach the server; the
		// child presses Cancel in the first dialog and OK in the next.
		String output = run(String.valueOf(UpdateServerStandIn.freePort()), VersionCheckTest.class.getName(), "Cancel", "OK");
		assertTrue(output.contains("Version check failed: The internet needs to be accessed"), output);
		assertTrue(output.contains("Version check failed: The program could not be started\n"), output);
	}

	@Test
	void theConnectionDialogShowsDetailsRefusesAWrongKeyAndRetriesThroughTheProxyEntered() throws Exception {
		try (UpdateServerStandIn server = new UpdateServerStandIn("../stubs/updates")) {
			// Saved before the properties are cleared, because the proxy entered later in the
			// dialog needs this port.
			String port = System.getProperty("http.proxyPort");
			// as on a machine that has no proxy set: the update server's name is unknown here
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			// Stored under the same key name that is passed to UpdateChecker for its proxyUsed
			// setting.
			Preferences.systemNodeForPackage(SpaceLord.class).putBoolean("proxyUsed", false);
			UpdateChecker checker = new UpdateChecker(null, "Version check failed", "explanation", "exit message", "Version check failed", VERSION_URL,
					"sdcjmficjPMIJHc34phmcsa", SpaceLord.class, false, "proxyUsed", "proxyHost", "proxyPort");
			// checkVersion runs on another thread so that this one can drive the dialogs it opens;
			// join waits for it to return.
			Call<Void> check = new Call<>(() -> {
				checker.checkVersion();
				return null;
			});
			Window dialog = window("ConnectionErrorDialog");
			proxyFieldsFollowTheBox(dialog);

			SwingUtilities.invokeLater(() -> button(dialog, "(Error Details)").doClick());
			Window details = window("ExceptionDialog");
			String cause = find(details, JTextArea.class, t -> true).getText();
			assertTrue(cause.contains("Error while opening file! (url = '" + VERSION_URL + "')"), cause);
			click(details, "Ok");

			registrationRefusesAWrongKey(dialog, "RegistrationDialog");
			assertTrue(button(dialog, "Register...").isVisible(), "still unregistered");

			retryThroughProxy(dialog, "127.0.0.1", port);
			check.join();
			assertTrue(server.nextRequest().startsWith("GET " + VERSION_URL));
			assertFalse(dialog.isShowing());
		} finally {
			// The unprefixed proxy properties are cleared in finally, whether or not the test
			// passed, so no later test in this JVM inherits them.
			System.clearProperty("proxySet");
			System.clearProperty("proxyHost");
			System.clearProperty("proxyPort");
		}
	}
}

/*
 * Runs the version check the way a calling program would, with a version URL that points at a file
 * not yet written, so the check opens its registration dialog. The test stays on that dialog while
 * the check is pending. It first checks that the proxy fields follow their box and that a wrong
 * key is refused and stores nothing. Then it writes the file and retries through a proxy, so the
 * check returns true. The static block moves the system preferences to target/prefs before any
 * test, so the proxy port that the check stores lands there.
 */
package de.renlezo.generalclasses.core;

import static de.renlezo.generalclasses.SwingDriver.window;
import static de.renlezo.generalclasses.VersionDialogSteps.proxyFieldsFollowTheBox;
import static de.renlezo.generalclasses.VersionDialogSteps.registrationRefusesAWrongKey;
import static de.renlezo.generalclasses.VersionDialogSteps.retryThroughProxy;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.renlezo.generalclasses.SwingDriver.Call;

/**
 * The version check with its dialogs, as a 001 program would call it. The version file is a local
 * file, which the check reads like any URL; the system preferences stay in target/prefs.
 */
class RegistrationCheckerTest {

	static {
		// java.util.prefs.systemRoot is set here, in the class initializer, so the system
		// preferences read it before any test touches them; the .systemPrefs folder is created
		// beforehand under the build's basedir.
		File root = new File(System.getProperty("basedir"), "target/prefs");
		new File(root, ".systemPrefs").mkdirs();
		System.setProperty("java.util.prefs.systemRoot", root.getAbsolutePath());
	}

	@Test
	void anUnreadableVersionFileOffersRegistrationWhichRefusesAWrongKeyAndARetryThroughTheProxyEntered(@TempDir Path dir) throws Exception {
		// The path is only resolved, not created, so the first read of the version URL fails and
		// the registration dialog appears.
		Path versionFile = dir.resolve("version.dat");
		RegistrationChecker checker = new RegistrationChecker(null, "Version check failed", "The version file could not be read.", "exit",
				"Version check failed", versionFile.toUri().toString(), "appId", RegistrationCheckerTest.class, false, "proxyUsed", "proxyHost",
				"proxyPort", false, null);
		Call<Boolean> check = new Call<>(checker::checkVersion);
		Window dialog = window("RegistrationDialog");
		proxyFieldsFollowTheBox(dialog);
		registrationRefusesAWrongKey(dialog, "OptionsPanel");
		// Checked right after the wrong key, with the same application id and class as the
		// checker, to show that the refused key was not stored.
		assertFalse(new CopyProtection("appId", RegistrationCheckerTest.class).checkCode(), "still unregistered");

		// The file is written only now, so the retry through the proxy is the first read that
		// succeeds.
		Files.write(versionFile, "true\n\n\n\n".getBytes());
		retryThroughProxy(dialog, "127.0.0.1", "3128");
		assertTrue(check.join(), "the version file lets it start");
		// The proxy host becomes a system property, while the port is kept in the system
		// preferences node of the class that was passed to the checker, under the key name given
		// to it.
		assertEquals("127.0.0.1", System.getProperty("proxyHost"));
		assertEquals("3128", Preferences.systemNodeForPackage(RegistrationCheckerTest.class).get("proxyPort", null));
		// The check set these JVM-wide properties, so they are cleared to keep later tests off the
		// proxy.
		System.clearProperty("proxySet");
		System.clearProperty("proxyHost");
		System.clearProperty("proxyPort");
	}
}

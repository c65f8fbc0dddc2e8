/*
 * Starts UpdateServerStandIn on ../stubs/updates and runs UpdateChecker.checkVersion through the
 * HTTP proxy it sets. It then expects the logged request to be a GET of the version file and the
 * package's system preferences to hold a cpicdata entry.
 */
package de.renlezo.generalclasses.basics;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

import de.renlezo.spacelord.SpaceLord;

class UpdateCheckerTest {

	@Test
	void anUnregisteredCopyReadsTheVersionFileAndMayStart() throws Exception {
		try (UpdateServerStandIn server = new UpdateServerStandIn("../stubs/updates")) {
			UpdateChecker checker = new UpdateChecker(null, "Version check failed", "explanation", "exit message", "Version check failed",
					"http://updates.example/WebCheck/SpaceLord/spacelord_2_0_0.dat", "sdcjmficjPMIJHc34phmcsa", SpaceLord.class, false,
					"proxyUsed", "proxyHost", "proxyPort");
			checker.checkVersion();
			assertTrue(server.nextRequest().startsWith("GET http://updates.example/WebCheck/SpaceLord/spacelord_2_0_0.dat"));
			// This node lies under the target/prefs root that UpdateServerStandIn's static block
			// set, not under the machine's own root.
			assertTrue(Preferences.systemNodeForPackage(SpaceLord.class).getByteArray("cpicdata", null) != null, "an install code");
		}
	}
}

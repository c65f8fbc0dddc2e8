package de.renlezo.generalclasses.basics;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

/**
 * Runs the update-server stand-in of stubs/ (as the README starts it) on a free port, and points
 * this JVM's HTTP proxy at it. Also keeps the system preferences in a folder of the test run.
 */
public final class UpdateServerStandIn implements AutoCloseable {

	static {
		File root = new File("target/prefs");
		new File(root, ".systemPrefs").mkdirs();
		System.setProperty("java.util.prefs.systemRoot", root.getAbsolutePath());
	}

	/** The folder of the system preferences, set for this JVM once this class is used. */
	public static String preferencesRoot() {
		return System.getProperty("java.util.prefs.systemRoot");
	}

	private final Process process;
	private final BufferedReader output;

	public UpdateServerStandIn(String folder) throws Exception {
		int port = freePort();
		String java = System.getProperty("java.home") + "/bin/java";
		process = new ProcessBuilder(java, "../stubs/UpdateServer.java", String.valueOf(port), folder).redirectErrorStream(true).start();
		output = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line = output.readLine();
		if (line == null || !line.startsWith("Serving")) {
			throw new IllegalStateException("the stand-in did not start: " + line);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** A port on this machine where nothing listens. */
	public static int freePort() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			return free.getLocalPort();
		}
	}

	/** The next request the stand-in logged. */
	public String nextRequest() throws Exception {
		return output.readLine();
	}

	@Override
	public void close() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		process.destroy();
	}
}

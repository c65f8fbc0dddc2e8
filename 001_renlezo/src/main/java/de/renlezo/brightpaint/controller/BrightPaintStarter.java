/*
 * Starts the application in this JVM when its maximum heap is at least 350 MiB; otherwise it
 * launches the same jar again in a new java process with a 400 MB heap limit.
 */
package de.renlezo.brightpaint.controller;

import de.renlezo.brightpaint.BrightPaint;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class BrightPaintStarter {

	public static void main(String[] args) {

		// 350 * 1024 * 1024 = 367,001,600 bytes, which the float holds exactly before the cast to
		// long.
		long minimumMemoryNeeded = (long) (350f * 1024 * 1024);
		Runtime runtime = Runtime.getRuntime();
		if (runtime.maxMemory() >= minimumMemoryNeeded) {
			System.out.println("memory ok");
			BrightPaint.main(args);
		} else {
			System.out
					.println("Memory too low, trying to start with more memory...\nIf this does not work, start with the parameter '-XmX400'.");

			System.out.println("<DB>MaxMemoryStarter.java.main>get location...");
			// Get jar file name
			URL url = BrightPaintStarter.class.getProtectionDomain().getCodeSource().getLocation();
			File file = new File(url.getFile());
			String jarFilePath = file.getAbsolutePath();
			// The URL path keeps its escapes, so each %20 turns back into a space; other escapes
			// stay as they are.
			jarFilePath = jarFilePath.replace("%20", " ");
			System.out.println("<DB>MaxMemoryStarter.java.main>jarFilePath = '" + jarFilePath + "'");
			// An argument list keeps a path with spaces in one piece.
			String[] command = { "java", "-Xmx400M", "-jar", jarFilePath };
			System.out.println("<DB>MaxMemoryStarter.java.main>command = >>" + String.join(" ", command) + "<<");

			File location = new File("");
			System.out.println("<DB>InjukStarter.java.main:location = '" + location.getAbsolutePath() + "'");
			try {
				// The child process starts in the current working directory. Its output is never
				// read, and main returns without waiting for it.
				runtime.exec(command, null, new File(location.getAbsolutePath()));
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}
}

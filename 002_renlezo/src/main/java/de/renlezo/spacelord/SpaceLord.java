/*
 * Starts the game as a desktop window. Any command-line argument leads to a maintenance path
 * instead: exactly one argument equal to '-rcpd' (any case) clears the stored copy-protection
 * data, and anything else prints usage. The process then exits in both cases. With no arguments it
 * first runs the version check, then builds the game applet in non-applet mode and opens it in a
 * 1024x768, 32-bit window.
 */
package de.renlezo.spacelord;

import de.renlezo.generalclasses.basics.UpdateChecker;
import de.renlezo.generalclasses.copyprotection.RegistrationDataCleaner;
import de.renlezo.generalclasses.gui.graphiccontrols.ColorDepth;
import de.renlezo.generalclasses.gui.graphiccontrols.GraphicWindow;
import de.renlezo.spacelord.gui.SpaceLordApplet;

public class SpaceLord {

	public static void main(String[] args) {
		if (args.length>0){
			if (args.length==1&&args[0].equalsIgnoreCase("-rcpd")){
				RegistrationDataCleaner.clearStoredData(SpaceLord.class);
				System.out.println("Copy protection data removed.");
			}else{
				System.out.println("Use '-rcpd' to remove copy protection data.  No parameters to start.");
			}
			// Exits in both argument cases, so the game never starts when parameters are given.
			System.exit(0);
		}
		// Runs before the window is built; any exception from the check is printed and swallowed,
		// so it does not stop startup from this method.
		checkVersion();

		SpaceLordApplet applet = new SpaceLordApplet();
		applet.setAppletMode(false);
		GraphicWindow window = new GraphicWindow("SpaceLord 2.0.0", true, 1024, 768, ColorDepth.DEPTH_32_BIT, applet);
		try {
			// A failure to open the window is only printed, and main then returns.
			window.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void checkVersion() {
		try{
			UpdateChecker updateChecker = new UpdateChecker(null, "Version check failed", "The internet needs to be accessed to find out if this is the current version.\nOnly the version number and no personal data will be send.\nPlease check if your proxy settings are correct and/or change your firewall settings.", "The program could not be started\nbecause it could not be checked\nif this is the current program version.\n", "Version check failed", "http://updates.example/WebCheck/SpaceLord/spacelord_2_0_0.dat", "sdcjmficjPMIJHc34phmcsa", SpaceLord.class, false, "proxyUsed", "proxyHost", "proxyPort");
			updateChecker.checkVersion();
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
}

package de.renlezo.generalclasses;

import static de.renlezo.generalclasses.SwingDriver.all;
import static de.renlezo.generalclasses.SwingDriver.button;
import static de.renlezo.generalclasses.SwingDriver.click;
import static de.renlezo.generalclasses.SwingDriver.find;
import static de.renlezo.generalclasses.SwingDriver.onEdt;
import static de.renlezo.generalclasses.SwingDriver.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The steps a user takes in the dialog that a failed version check shows, the same in both parts
 * (core.RegistrationDialog here, basics.ConnectionErrorDialog in SpaceLord).
 */
public final class VersionDialogSteps {

	private VersionDialogSteps() {
	}

	/** Ticks and unticks the proxy box: host and port follow it each time. */
	public static void proxyFieldsFollowTheBox(Window dialog) throws Exception {
		JCheckBox proxy = find(dialog, JCheckBox.class, b -> true);
		List<JTextField> hostAndPort = all(dialog, JTextField.class);
		for (int i = 0; i < 2; i++) {
			onEdt(() -> proxy.doClick());
			assertEquals(proxy.isSelected(), hostAndPort.get(0).isEnabled(), "host and port follow the box");
			assertEquals(proxy.isSelected(), hostAndPort.get(1).isEnabled());
		}
	}

	/**
	 * "Register..." opens the registration window of the class named: it shows the install code
	 * and refuses a wrong key code; Cancel closes it.
	 */
	public static void registrationRefusesAWrongKey(Window dialog, String registrationClass) throws Exception {
		SwingUtilities.invokeLater(() -> button(dialog, "Register...").doClick());
		Window registration = window(registrationClass);
		List<JTextField> codes = all(registration, JTextField.class);
		assertTrue(codes.get(0).getText().matches("[A-P]{2,}"), "the install code: " + codes.get(0).getText());
		onEdt(() -> codes.get(1).setText("abcdefghabcdefghabcdefgh"));
		SwingUtilities.invokeLater(() -> button(registration, "OK").doClick());
		Window refusal = window("JDialog");
		assertEquals("Wrong key code!", find(refusal, JOptionPane.class, p -> true).getMessage());
		click(refusal, "OK");
		click(registration, "Cancel");
	}

	/** Ticks the proxy box, enters host and port and presses "Try again". */
	public static void retryThroughProxy(Window dialog, String host, String port) throws Exception {
		JCheckBox proxy = find(dialog, JCheckBox.class, b -> true);
		List<JTextField> hostAndPort = all(dialog, JTextField.class);
		onEdt(() -> {
			if (!proxy.isSelected()) {
				proxy.doClick();
			}
			hostAndPort.get(0).setText(host);
			hostAndPort.get(1).setText(port);
		});
		click(dialog, "Try again");
	}
}

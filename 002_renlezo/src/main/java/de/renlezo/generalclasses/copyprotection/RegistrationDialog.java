/*
 * Modal Swing dialog that walks the user through registration: it shows an install code read from
 * a CopyProtection object built from the guid and class, takes a key code, and hands it back to
 * that object to store and check. Because the dialog is modal, showing it blocks until it is
 * closed by a correct key or Cancel, after which the caller reads isRegistered.
 */
package de.renlezo.generalclasses.copyprotection;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import de.renlezo.generalclasses.core.CopyProtection;

final public class RegistrationDialog extends JDialog {

    private JTextField installCodeField = null;
    private JTextField keyCodeField = null;

    private CopyProtection keyChecker = null;
    /**
     * Becomes true only after checkCode accepts a submitted key; closing by Cancel alone leaves it
     * false.
     */
    private boolean registered = false;
    
	public RegistrationDialog(JFrame owner, String guid, Class packageNamingClass) {
		super(owner);
		this.setModal(true);
		this.setTitle("Registration");

		// One checker serves both reading the install code and storing and verifying the key.
		this.keyChecker = new CopyProtection(guid, packageNamingClass);
		
		final Font f = new Font("SansSerif.", Font.BOLD, 16);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				submitKey();
			}
		});
		okButton.setFont(f);
		
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				dismiss();
			}
		});
		cancelButton.setFont(f);
		
		JLabel Step1Info = new JLabel("1. Write down the install code: "); //$NON-NLS-1$
		Step1Info.setFont(f);
		JLabel Step2Info = new JLabel("2. Register and provide your install code to recieve the key code."); //$NON-NLS-1$
		Step2Info.setFont(f);
		JLabel Step3Info = new JLabel("3. Enter the key code:"); //$NON-NLS-1$
		Step3Info.setFont(f);
		JLabel Step4Info = new JLabel("4. Presss ok to complete registration."); //$NON-NLS-1$
		Step4Info.setFont(f);
		
		String installCode = "";
		// If reading fails an error box is shown and the field stays empty, but the dialog is
		// still built and can be shown.
		try {
			installCode = this.keyChecker.readInstallCode();
		} catch (Exception e1) {
			JOptionPane.showMessageDialog(RegistrationDialog.this, "Error while reading install code!", "Could not read install code!",
					JOptionPane.ERROR_MESSAGE);
		}
		this.installCodeField = new JTextField(installCode);
		this.installCodeField.setFont(f);
		// Read-only, so the code can be selected and copied but not altered.
		this.installCodeField.setEditable(false);
		this.installCodeField.setPreferredSize(new Dimension(400, 20));
		this.keyCodeField = new JTextField("");
		this.keyCodeField.setFont(f);
		this.keyCodeField.setPreferredSize(new Dimension(400, 20));

		JPanel step1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		step1.setPreferredSize(new Dimension(700, 50));
		JPanel step2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		step2.setPreferredSize(new Dimension(700, 50));
		JPanel step3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		step3.setPreferredSize(new Dimension(700, 50));
		JPanel step4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		step4.setPreferredSize(new Dimension(700, 50));
		JPanel okCancel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		okCancel.setPreferredSize(new Dimension(700, 50));

		step1.add(Step1Info);
		step1.add(this.installCodeField);
		step2.add(Step2Info);
		step3.add(Step3Info);
		step3.add(this.keyCodeField);
		step4.add(Step4Info);
		okCancel.add(okButton);
		okCancel.add(cancelButton);
		// The panel keeps the default FlowLayout of JPanel; each row is as wide as the panel, so
		// every row wraps onto its own line in order.
		JPanel RegistrationPanel = new JPanel();
		RegistrationPanel.setPreferredSize(new Dimension(700, 300));
		RegistrationPanel.add(step1);
		RegistrationPanel.add(step2);
		RegistrationPanel.add(step3);
		RegistrationPanel.add(step4);
		RegistrationPanel.add(okCancel);
		this.getContentPane().add(RegistrationPanel);
		this.setSize(700, 300);
	}

	/**
	 * Closes without touching registered, so Cancel reports whatever state was already held.
	 */
	private void dismiss() {
		this.setVisible(false);
		this.dispose();
	}

	private void submitKey() {
		// Uppercased before use, so 'ab12' is stored and checked as 'AB12'.
		final String keyCode = this.keyCodeField.getText().toUpperCase();
		if (keyCode.length() > 0) {
			try {
				// The key is stored first; checkCode takes no argument, so it checks what was just
				// stored. A failure in either step shows an error and keeps the dialog open.
				this.keyChecker.storeKeyCode(keyCode);
			} catch (Exception e1) {
				JOptionPane.showMessageDialog(RegistrationDialog.this, "Error while writing key code!", "Could not write key code!",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			boolean correctKey = false;
			try {
				correctKey = this.keyChecker.checkCode();
			} catch (Exception e1) {
				JOptionPane.showMessageDialog(RegistrationDialog.this, "Error while checking key code!", "Could not check key code!",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (correctKey) {
				JOptionPane.showMessageDialog(RegistrationDialog.this, "Registration complete", "Thank you for registering",
						JOptionPane.INFORMATION_MESSAGE);
				this.registered= true;
				this.setVisible(false);
				// Disposing ends the modal wait and returns control to the code that showed the
				// dialog.
				this.dispose();
				return;
			} else {
				// The dialog stays open so another key can be tried.
				this.registered = false;
				JOptionPane.showMessageDialog(RegistrationDialog.this, "Wrong key code!", "The key code was not correct!",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		} else {
			// An empty field only triggers a reminder; nothing is stored or checked.
			if (keyCode.length() <= 0) {
				JOptionPane.showMessageDialog(RegistrationDialog.this, "Enter the key code!", "Please enter the key code!",
						JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/**
	 * @return
	 * whether the registration was completed with a correct key code
	 */
	final public boolean isRegistered() {
		return registered;
	}
}

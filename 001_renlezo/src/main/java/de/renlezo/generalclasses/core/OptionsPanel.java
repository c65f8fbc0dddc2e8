/*
 * Modal registration dialog. On construction it asks CopyProtection for the install code and shows
 * it read-only, and the user then types a key code. applyKeyCode stores that code, checks it, and
 * closes the dialog only when the check passes. Because the dialog is modal, setVisible(true)
 * blocks its caller until the dialog hides, after which isRegistered reports the outcome.
 */
package de.renlezo.generalclasses.core;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class OptionsPanel extends JDialog {

    private JTextField installCodeField = null;
    JTextField keyCodeField = null;
    /**
     * Reads the install code and stores and checks the key code
     */
    CopyProtection licenseManager = null;
    
    /**
     * Set true only by a passed check in applyKeyCode; closing or cancelling leaves it unchanged.
     */
    boolean registered = false;
    
    public OptionsPanel(JFrame owner, String productname, Class mainClass)
    {
        super(owner);
        setModal(true);
        setTitle("Registration");
        // Created once per dialog with the product name and main class; every install-code and
        // key-code operation below goes through it.
        this.licenseManager = new CopyProtection(productname, mainClass);

        Font basicFont = new Font("SansSerif.", Font.BOLD, 16);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ApplyActionListener(this));
        okButton.setFont(basicFont);

        JButton closeButton = new JButton("Cancel");
        closeButton.addActionListener(new CloseActionListener(this));
        closeButton.setFont(basicFont);

        JLabel installCodeDescription = new JLabel("1. Write down the install code: ");
        installCodeDescription.setFont(basicFont);

        JLabel regInfo = new JLabel("2. Register and provide your install code to recieve the key code.");
        regInfo.setFont(basicFont);

        JLabel keyCodeDescription = new JLabel("3. Enter the key code:");
        keyCodeDescription.setFont(basicFont);

        JLabel confirmInfo = new JLabel("4. Presss ok to complete registration.");
        confirmInfo.setFont(basicFont);

        // If reading the install code fails, an error box is shown and the field stays empty, but
        // the dialog is still built and remains usable.
        String initInstallCode = "";
        try
        {
            initInstallCode = licenseManager.readInstallCode();
        }
        catch (Exception e)
        {
        	JOptionPane.showMessageDialog(OptionsPanel.this, "Error while reading install code!", "Could not read install code!", JOptionPane.ERROR_MESSAGE);
        }
        this.installCodeField = new JTextField(initInstallCode);
        this.installCodeField.setFont(basicFont);
        // Read-only, so the user can select and copy the code but cannot change it.
        installCodeField.setEditable(false);
        Dimension dim = new Dimension(400, 20);
        installCodeField.setPreferredSize(dim);

        this.keyCodeField = new JTextField("");
        this.keyCodeField.setFont(basicFont);
        Dimension dim2 = new Dimension(400, 20);
        keyCodeField.setPreferredSize(dim2);

        JPanel complete = new JPanel(new FlowLayout(FlowLayout.LEFT));
        complete.setPreferredSize(new Dimension(700, 50));

        JPanel reg = new JPanel(new FlowLayout(FlowLayout.LEFT));
        reg.setPreferredSize(new Dimension(700, 50));

        JPanel installPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        installPanel.setPreferredSize(new Dimension(700, 50));

        JPanel keyCodePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        keyCodePanel.setPreferredSize(new Dimension(700, 50));

        JPanel allPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        allPanel.setPreferredSize(new Dimension(700, 50));

        installPanel.add(installCodeDescription);
        installPanel.add(installCodeField);

        reg.add(regInfo);

        keyCodePanel.add(keyCodeDescription);
        keyCodePanel.add(keyCodeField);

        complete.add(confirmInfo);

        allPanel.add(okButton);
        allPanel.add(closeButton);


        // Rows are added in step order (install code, registration note, key code entry,
        // confirmation note, buttons), whatever order they were declared in above.
        JPanel contentPanel = new JPanel();
        contentPanel.setPreferredSize(new Dimension(700, 300));
        contentPanel.add(installPanel);
        contentPanel.add(reg);
        contentPanel.add(keyCodePanel);
        contentPanel.add(complete);
        contentPanel.add(allPanel);

        getContentPane().add(contentPanel);
        setSize(700, 300);
    }
    
    public final boolean isRegistered()
    {
        return registered;
    }

    /**
     * Stores the entered key code and closes the dialog if the key code is valid.
     */
    void applyKeyCode()
    {
        // The entry is upper-cased before storing, so lower-case input is stored in upper case. An
        // empty entry only shows a hint and keeps the dialog open.
        String keyCode = keyCodeField.getText().toUpperCase();
        if (keyCode.length() <= 0)
        {
            JOptionPane.showMessageDialog(this, "Enter the key code!", "Please enter the key code!", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // A failed store shows an error and returns without checking; checkCode takes no argument
        // and runs only after storeKeyCode has succeeded.
        try
        {
            licenseManager.storeKeyCode(keyCode);
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(this, "Error while writing key code!", "Could not write key code!", JOptionPane.ERROR_MESSAGE);
            return;
        }
        try
        {
            // Only a passed check sets registered and disposes the dialog. A failed check keeps
            // the dialog open for another attempt, and an exception during the check leaves
            // registered unchanged.
            if (licenseManager.checkCode())
            {
                JOptionPane.showMessageDialog(this, "Registration complete", "Thank you for registering", JOptionPane.INFORMATION_MESSAGE);
                registered = true;
                setVisible(false);
                dispose();
                return;
            }
            registered = false;
            JOptionPane.showMessageDialog(this, "Wrong key code!", "The key code was not correct!", JOptionPane.ERROR_MESSAGE);
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(this, "Error while checking key code!", "Could not check key code!", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Hides and disposes without touching registered, so isRegistered keeps its previous value.
     */
    void closeDialog()
    {
        setVisible(false);
        dispose();
    }
}

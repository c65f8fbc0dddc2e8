/*
 * Modal dialog that shows a warning message and offers proxy settings, a retry, a cancel, the
 * error details and registration. The caller reads the result after setVisible(true) returns:
 * shouldContinue, isProxyUsed, isRegistered, and the proxy host and port written straight into the
 * owning RegistrationChecker. Register opens a modal OptionsPanel and copies its outcome. When
 * allowContinue is false, a successful registration closes this dialog the same way Try again
 * does.
 */
package de.renlezo.generalclasses.core;

import de.renlezo.generalclasses.gui.ErrorDialog;
import de.renlezo.generalclasses.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
final class RegistrationDialog extends JDialog
{

    JCheckBox proxyCheckBox;
    JTextField proxyHostField;
    JTextField proxyPortField;
    private String title;
    private String message;
    /**
     * Starts true, so Cancel and closing the window (a JDialog hides on close by default) both
     * leave it true; Try again and a registration that ends the dialog set it false.
     */
    boolean shouldContinue = true;
    /**
     * Set only by Try again, from the checkbox state at that moment.
     */
    boolean proxyUsed = false;
    JFrame parentFrame;
    Exception error;
    Class registrationClass;
    String productName;
    /**
     * The initial value decides whether the Register button shows, and it is updated after each
     * OptionsPanel run.
     */
    boolean registered;
    JButton registerButton;
    boolean allowContinue;
	RegistrationChecker owner;

    /**
     * Proxy system properties are cast to String. A missing property gives null and so an empty
     * field, and a value of any other type fails the cast.
     */
    private static String toStringOrNull(Object o){
        if (o == null){
            return null;
        }else{
            return (String) o;
        }
    }

    public RegistrationDialog(RegistrationChecker owner, 
    		String title
    		, String message
    		, Exception error
    		, JFrame parentFrame
    		, Class cls
    		, String productName
    		, boolean registered
    		, boolean allowContinue)
    {
        super(parentFrame);
        this.owner = owner;
        setModal(true);
        this.title = title;
        this.message = message;
        this.error = error;
        // Kept so that the OptionsPanel opened by Register has the same owner frame.
        this.parentFrame = parentFrame;
        this.registrationClass = cls;
        this.productName = productName;
        this.registered = registered;
        this.allowContinue= allowContinue;
        final RegistrationDialog dialog = this;
        dialog.getContentPane().setLayout(new BorderLayout());

        dialog.setTitle(this.title);
        
        JPanel mainPanel;
        
        { //mainPanel
        int[] widths = new int[]{500}; 
        int[] heights = new int[]{140, 120, 40}; 
        int outerBorder = 10;
        mainPanel = new JPanel(new TableLayout(widths, heights, 0, 0, outerBorder, outerBorder));
        
        }
        
        JPanel messagePanel;
        {//messagePanel
        int[] widths = new int[]{40, 9999};
        int[] heights = new int[]{9999};
        messagePanel = new JPanel(new TableLayout(widths, heights));
        messagePanel.setPreferredSize(TableLayout.MAX_SIZE);
        }

        JPanel contentPanel;
        {//contentPanel
        int[] widths = new int[]{250, 200};
        int[] heights = new int[]{20, 20, 20};
        int innerBorder = 10;
        contentPanel = new JPanel(new TableLayout(widths, heights, 0, innerBorder, 0, 0));
        contentPanel.setPreferredSize(TableLayout.MAX_SIZE);
        }

        dialog.getContentPane().add(mainPanel, BorderLayout.CENTER);

        
        {//messagePanel
            Icon icon = UIManager.getIcon("OptionPane.warningIcon");
            messagePanel.add(new JLabel(icon));
            JTextArea messageLabel = new JTextArea();
            messageLabel.setPreferredSize(TableLayout.MAX_SIZE);
            messageLabel.setEditable(false);
            messageLabel.setText(message);
            Font f = messageLabel.getFont().deriveFont(Font.BOLD);
			messageLabel.setFont(f);
            messageLabel.setBackground(dialog.getContentPane().getBackground());
            messageLabel.setLineWrap(true);
            messageLabel.setWrapStyleWord(true);
            messagePanel.add(messageLabel);
            mainPanel.add(messagePanel);
        }
        mainPanel.add(contentPanel);
        { //contentPanel
        contentPanel.add(new JLabel("use proxy:"));
        Object proxyUsedObj = System.getProperties().get("proxySet");
        // Pre-checked only when the "proxySet" system property equals the string "true".
        proxyCheckBox = new JCheckBox("proxy used", (proxyUsedObj == null ? false : proxyUsedObj.equals("true")));
        proxyCheckBox.setPreferredSize(TableLayout.MAX_SIZE);
        contentPanel.add(proxyCheckBox);
        // The listener reads the host and port fields, which are assigned a few lines later; this
        // works because it fires only on user changes after construction. It enables both fields
        // only while the box is checked.
        proxyCheckBox.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e)
            {
                proxyHostField.setEnabled(proxyCheckBox.isSelected());
                proxyPortField.setEnabled(proxyCheckBox.isSelected());
            }
        });
        contentPanel.add(new JLabel("proxy host (e.g. 'proxy.mydomain.com'):"));

        proxyHostField = new JTextField(toStringOrNull(System.getProperties().get("proxyHost")));
        proxyHostField.setPreferredSize(TableLayout.MAX_SIZE);
        contentPanel.add(proxyHostField);

        contentPanel.add(new JLabel("proxy port (e.g. '8080'):"));
        proxyPortField = new JTextField(toStringOrNull(System.getProperties().get("proxyPort")));
        proxyPortField.setPreferredSize(TableLayout.MAX_SIZE);
        contentPanel.add(proxyPortField);
        }
        
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.setPreferredSize(TableLayout.MAX_SIZE);
        JButton tryAgainButton = new JButton("Try again");
        tryAgainButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The host and port text is copied to the owner even when the checkbox is off.
                // shouldContinue is then cleared before hiding, which returns control to the
                // caller blocked in setVisible.
                proxyUsed = proxyCheckBox.isSelected();
                RegistrationDialog.this.owner.proxyHost = proxyHostField.getText();
                RegistrationDialog.this.owner.proxyPort = proxyPortField.getText();
                shouldContinue = false;
                setVisible(false);
            }

        });
        buttonPanel.add(tryAgainButton);
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Cancel keeps shouldContinue true and only hides the dialog; the proxy fields are
                // not copied.
                shouldContinue = true;
                setVisible(false);
            }

        });
        buttonPanel.add(cancelButton);

        JButton detailsButton = new JButton("(Error Details)");
        detailsButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The details dialog receives the exception passed to the constructor, with no
                // parent component.
                ErrorDialog.display(null, "Could not connect to the internet", "Connection error", RegistrationDialog.this.error, true);
            }
        });
        buttonPanel.add(detailsButton);

        
        registerButton = new JButton("Register...");
        registerButton.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // OptionsPanel is modal, so setVisible(true) returns only after it closes and
                // isRegistered can be read right away; the Register button disappears once
                // registration has succeeded.
                OptionsPanel panel = new OptionsPanel(RegistrationDialog.this.parentFrame
                		, RegistrationDialog.this.productName
                		, registrationClass);
                panel.setVisible(true);
                        
                RegistrationDialog.this.registered = panel.isRegistered();
                registerButton.setVisible(!RegistrationDialog.this.registered);
                
                // When continuing is not allowed, a successful registration closes the dialog
                // without cancelling, so the caller sees the registration.
                if (!RegistrationDialog.this.allowContinue && RegistrationDialog.this.registered)
                {
                    shouldContinue = false;
                    setVisible(false);
                }
            }

        }
    	);
        
        // Hidden from the start when the caller reports the product as already registered.
        registerButton.setVisible(!registered);
        
        buttonPanel.add(registerButton);
        mainPanel.add(buttonPanel);
        dialog.setSize(550, 350);
        dialog.setResizable(false);
    }
	
	public boolean isProxyUsed() {
		return proxyUsed;
	}
	

	public boolean isRegistered() {
		return registered;
	}
	
    public boolean shouldContinue() 
    {
		return shouldContinue;
	}


}

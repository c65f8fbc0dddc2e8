/*
 * Modal dialog shown when the version file can't be read; it lets the user turn a proxy on or off,
 * enter its host and port, try again, cancel, view the exception details or register. buildUi
 * fills the proxy controls from the JVM system properties proxySet, proxyHost and proxyPort. The
 * button handlers only set flags and hide the dialog, so after setVisible returns the caller reads
 * the outcome through isCancelled, shouldRetry, getProxyHost, getProxyPort and isRegistered.
 * onTryAgain also writes the host and port straight into the package-visible fields of the
 * UpdateChecker passed in.
 */
package de.renlezo.generalclasses.basics;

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

import de.renlezo.generalclasses.copyprotection.RegistrationDialog;
import de.renlezo.generalclasses.gui.ExceptionDialog;
import de.renlezo.generalclasses.layoutmanagers.TableLayout;

final class ConnectionErrorDialog
    extends JDialog {
  private JCheckBox proxyCheckBox;
  private JTextField proxyHostField;
  private JTextField proxyPortField;
  private String dialogTitle;
  private String errorMessage;
  /**
   * Starts true, so closing the window without pressing a button reports a cancel. Only
   * onTryAgain, or a successful registration while allowSkip is false, sets it to false.
   */
  private boolean cancelled = true;
  /**
   * Holds the proxy checkbox state captured by onTryAgain, not whether the user chose to retry;
   * UpdateChecker stores it as its new proxy-enabled flag.
   */
  private boolean retry = false;
  private String proxyHostValue;
  private String proxyPortValue;
  private JFrame parentFrame;
  private Exception error;


  private Class appClass;
  private String appId;
  private boolean registered;

  private JButton registerButton;
  /**
   * When false, a completed registration closes the dialog as if the user had chosen to go on;
   * UpdateChecker passes its allowTrial value here.
   */
  private boolean allowSkip;


  UpdateChecker updateChecker;

  public ConnectionErrorDialog(UpdateChecker updateChecker, String dialogTitle,
      String errorMessage, Exception error, JFrame parent, Class appClass, String appId, boolean registered, boolean allowSkip) {
      super(parent);
      this.updateChecker = updateChecker;
      // Being modal makes setVisible(true) block until a handler hides the dialog, which is what
      // lets the caller read the result fields right after that call.
      this.setModal(true);
      this.dialogTitle = dialogTitle;
      this.errorMessage = errorMessage;
      this.error = error;
      this.parentFrame = parent;
      this.appClass = appClass;
      this.appId = appId;
      this.registered = registered;
      this.allowSkip = allowSkip;
      buildUi();
  }

  private void buildUi() {
    getContentPane().setLayout(new BorderLayout());


    setTitle(dialogTitle);


    // One 500-pixel column with three rows of 140, 120 and 40 pixels; the message panel, proxy
    // panel and button panel are added below in that order.
    JPanel mainPanel = new JPanel(new TableLayout(
        new int[]{500},
        new int[]{140,120,40},
        0,
        0,
        10,
        10
    ));
    JPanel pnMessagePanel = new JPanel(new TableLayout(
        new int[]{40, 9999},
        new int[]{9999}
    ));
    pnMessagePanel.setPreferredSize(TableLayout.maxSize);
    // Two columns of 250 and 200 pixels and three 20-pixel rows for the checkbox, host and port.
    // Each row is added as a label followed by its control.
    JPanel proxyPanel = new JPanel(new TableLayout(new int[]{250, 200}, new int[]{20,20,20}, 0, 10, 0, 0));
    proxyPanel.setPreferredSize(TableLayout.maxSize);
    getContentPane().add(mainPanel, BorderLayout.CENTER);

    Icon pictureIcon = UIManager.getIcon("OptionPane.warningIcon");
    pnMessagePanel.add(new JLabel(pictureIcon));

    JTextArea taMessage = new JTextArea();
    taMessage.setPreferredSize(TableLayout.maxSize);
    taMessage.setEditable(false);
    taMessage.setText(errorMessage);
    taMessage.setFont(taMessage.getFont().deriveFont(Font.BOLD));
    // Giving the read-only text area the pane's background makes it look like a label, while it
    // still wraps long messages at word boundaries.
    taMessage.setBackground(getContentPane().getBackground());
    taMessage.setLineWrap(true);
    taMessage.setWrapStyleWord(true);
    pnMessagePanel.add(taMessage);

    mainPanel.add(pnMessagePanel);

    mainPanel.add(proxyPanel);

    proxyPanel.add(new JLabel("use proxy:"));
    // Starts checked only when the system property proxySet is exactly the string "true", which
    // UpdateChecker.savePreferences sets when a proxy is enabled.
    this.proxyCheckBox = new JCheckBox("proxy used", valuesEqual(System.getProperties().get("proxySet"), "true"));
    proxyCheckBox.setPreferredSize(TableLayout.maxSize);
    proxyPanel.add(proxyCheckBox);
    // Each toggle enables or disables the host and port fields to match the checkbox.
    this.proxyCheckBox.addChangeListener(new ChangeListener(){
      public void stateChanged(ChangeEvent arg0) {
        updateProxyFields();
      }});

    proxyPanel.add(new JLabel("proxy host (e.g. 'proxy.mydomain.com'):"));
    // Filled from the proxyHost system property; asString gives null when the property is unset,
    // which leaves the field empty.
    this.proxyHostField = new JTextField(asString(System.getProperties().get("proxyHost")));
    this.proxyHostField.setPreferredSize(TableLayout.maxSize);
    proxyPanel.add(proxyHostField);

    proxyPanel.add(new JLabel("proxy port (e.g. '8080'):"));
    this.proxyPortField = new JTextField(asString(System.getProperties().get("proxyPort")));
    this.proxyPortField.setPreferredSize(TableLayout.maxSize);
    proxyPanel.add(proxyPortField);
    JButton btOk;


    JPanel pnButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
    pnButtons.setPreferredSize(TableLayout.maxSize);
    btOk = new JButton("Try again");
    btOk.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent arg0) {
        onTryAgain();
      }

    });

    pnButtons.add(btOk);

    JButton btCancel = new JButton("Cancel");
    btCancel.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent arg0) {
        onCancel();
      }

    });

    pnButtons.add(btCancel);


    JButton btErrorDetails = new JButton("(Error Details)");
    btErrorDetails.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent arg0) {
        onErrorDetails();
      }

    });
    pnButtons.add(btErrorDetails);


    registerButton = new JButton("Register...");
    registerButton.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent arg0) {
        onRegister();
      }

    });
    // Shown only while the application is not registered; onRegister hides it once registration
    // succeeds.
    registerButton.setVisible(!registered);
    pnButtons.add(registerButton);

    mainPanel.add(pnButtons);


    setSize(550, 350);
    setResizable(false);
  }
  private void updateProxyFields() {
    this.proxyHostField.setEnabled(this.proxyCheckBox.isSelected());
    this.proxyPortField.setEnabled(this.proxyCheckBox.isSelected());
  }
  /**
   * Saves the form in two places: directly into the UpdateChecker fields, and into the local
   * copies returned by getProxyHost and getProxyPort. The checkbox state goes into retry, so
   * shouldRetry reports whether the proxy should be used.
   */
  private void onTryAgain(){
    this.retry = this.proxyCheckBox.isSelected();
    this.updateChecker.proxyHost = this.proxyHostField.getText();
    this.updateChecker.proxyPort = this.proxyPortField.getText();
    this.proxyHostValue = this.proxyHostField.getText();
    this.proxyPortValue = this.proxyPortField.getText();
    this.cancelled = false;
    setVisible(false);
  }
  private void onCancel(){
    this.cancelled = true;
    setVisible(false);
  }

  public boolean isCancelled() {
    return cancelled;
  }

  /**
   * Null-safe equality: two nulls are equal, and one null against a value is not. For example, an
   * unset proxySet (null) compared with "true" gives false.
   */
  private static boolean valuesEqual(Object val1, String val2) {
      if (val1 == null){
        if (val2 == null) return true;
        return false;
      }
      if (val2 == null) return false;
      return val1.equals(val2);
  }
  /**
   * Null stays null; any other value must be a String, or the cast throws ClassCastException.
   */
  private static String asString(Object val1) {
      if (val1 == null) return null;
      return (String)val1;
  }

  private void onErrorDetails(){
    ExceptionDialog.showErrorDialog(parentFrame, "Could not connect to the internet", "Connection error", error, true);
  }

  public boolean shouldRetry() {
    return retry;
  }


  public String getProxyHost() {
    return proxyHostValue;
  }

  public String getProxyPort() {
    return proxyPortValue;
  }

  /**
   * Reads the registration result right after setVisible(true) on the registration dialog, then
   * shows or hides the button. With allowSkip false, a successful registration hides this dialog
   * with cancelled set to false. UpdateChecker then sees a registered copy and returns without
   * another download attempt.
   */
  private void onRegister(){
    RegistrationDialog dialog = new RegistrationDialog(parentFrame, appId, appClass);
    dialog.setVisible(true);
    registered = dialog.isRegistered();
    registerButton.setVisible(!registered);

    if (!allowSkip && registered){
      cancelled = false;
      setVisible(false);
    }

  }
  public boolean isRegistered(){
    return registered;
  }

}

/*
 * Before the program runs, checkVersion checks the copy-protection code. Unless the copy is
 * registered and no trial is allowed, it downloads a four-line version file, shows its message,
 * may open the given web page and may exit the JVM. Proxy settings are kept in the system
 * Preferences node for appClass, and savePreferences copies them into the JVM system properties;
 * the constructor and every retry call it. When the download fails, a ConnectionErrorDialog edits
 * the proxy settings and the loop tries again until it succeeds or the user cancels.
 */
package de.renlezo.generalclasses.basics;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import de.renlezo.generalclasses.core.CopyProtection;

/**
 * Checks the registration state and reads a version file from the internet.
 * Shows the message from the version file and opens the website given there.
 * It will not download any update.
 *
 * The text file must contain 4 lines:
 * <line 1> "true" or "false" (false = exit the program after the message)
 * <line 2> message text (displayed as info message)
 * <line 3> message title
 * <line 4> www address where the newest version is to be found (opened in the browser if not empty)
 *
 */
public final class UpdateChecker {
  private JFrame parentFrame;
  private boolean proxyEnabled;
  /**
   * Package-visible so that ConnectionErrorDialog.onTryAgain can write the entered values here.
   */
  String proxyHost;
  String proxyPort;
  private String versionUrl;
  private boolean allowTrial;
  private boolean registered = false;
  private String appId;
  private Class appClass;
  private String messageText;
  private String messageTitle;
  private String productName;
  private String productVersion;

  private String proxyEnabledKey;
  private String proxyHostKey;
  private String proxyPortKey;
  public UpdateChecker(JFrame parentFrame, String productName, String productVersion,
      String messageText, String messageTitle, String versionUrl,
      String applicationId, Class appClass, boolean allowTrial, String proxyEnabledKey, String proxyHostKey, String proxyPortKey) {
    super();
    this.versionUrl = versionUrl;
    this.allowTrial = allowTrial;
    this.appId = applicationId;
    this.appClass = appClass;

    this.messageText = messageText;
    this.messageTitle = messageTitle;
    this.parentFrame = parentFrame;
    this.productName = productName;
    this.productVersion = productVersion;
    this.proxyEnabledKey = proxyEnabledKey;
    this.proxyHostKey = proxyHostKey;
    this.proxyPortKey = proxyPortKey;

    // Reads the stored proxy settings and applies them to the system properties at once, so even
    // the first download attempt uses a saved proxy.
    Preferences prefs = Preferences.systemNodeForPackage(appClass);
    this.proxyEnabled = prefs.getBoolean(proxyEnabledKey, false);
    this.proxyHost = prefs.get(proxyHostKey, "");
    this.proxyPort = prefs.get(proxyPortKey, "");


    savePreferences();
  }

  public final void checkVersion() throws Exception{
    CopyProtection registrationChecker = new CopyProtection(appId, appClass);
    try{
      // Stores an install code on first run before checking it; any failure is wrapped, so the
      // caller sees a single registration error.
      if (!registrationChecker.hasInstallCode()){
        registrationChecker.storeInstallCode();
      }
      registered = registrationChecker.checkCode();
    }catch (Exception ex) {
      throw new Exception("Could not check registration state",  ex);
    }
    // A registered copy with no trial mode skips the version check and all network access.
    if (registered && !allowTrial) return;

    savePreferences();
      List<String> input = null;
    // Loops until the version file is read. After each failure the modal dialog is shown; a
    // cancel, which also covers closing its window, shows the configured message and exits.
    // Otherwise registration may have changed, and the dialog's proxy settings are saved and
    // applied before the next attempt.
    while (true){
          try{
            input = FileUtils.readLines(new URL(versionUrl));
            break;
          }catch (Exception e) {
            //IO-Error (no internet connection; no proxy)
            ConnectionErrorDialog dialog = new ConnectionErrorDialog(this, productName, productVersion, e, parentFrame, appClass, appId, registered, allowTrial);
            dialog.setVisible(true);
            if (dialog.isCancelled()){
              //the user pressed the cancel button
              showMessage(messageText, messageTitle);
              System.exit(0);
              return;
            }else {
              registered = dialog.isRegistered();
              // Same early return as above, reached when the user registered inside the dialog.
              if (registered && !allowTrial) return;
              //the user wants to retry
              proxyEnabled = dialog.shouldRetry();
              proxyHost = dialog.getProxyHost();
              proxyPort = dialog.getProxyPort();
              savePreferences();
            }
          }
    }

    // Exactly four lines are required; any other count is treated as corrupt and ends the program.
    if(input.size() != 4){
        showMessage("Version info data is corrupt!\nThe Program cannot be started.", "Version info corrupt");
        System.exit(0);
        return;
    }
    boolean mayRunOutdatedVersion =
        (input.get(0)).equalsIgnoreCase("true");
    String messageText = input.get(1);
    // Turns each literal backslash-n in the file into a real line break, so the one-line message
    // can span several lines.
    messageText = messageText.replace("\\n", "\n");
    String messageTitle = input.get(2);
    if(messageText.length() > 0){
      JOptionPane.showMessageDialog(parentFrame,
                                    messageText,
                                    messageTitle,
                                    JOptionPane.INFORMATION_MESSAGE);
    }
    String addressForNewVersion = input.get(3);
    if(addressForNewVersion.length() > 0){
      openBrowser(addressForNewVersion);
    }
    if (!mayRunOutdatedVersion)System.exit(0);
  }

  /**
   * Writes a null host or port as an empty string. proxySet is always written, but host and port
   * go into the system properties only when the proxy is enabled, so disabling it leaves earlier
   * host and port values in place.
   */
  private void savePreferences(){
    Preferences prefs = Preferences.systemNodeForPackage(appClass);
    prefs.putBoolean(this.proxyEnabledKey, this.proxyEnabled);
    prefs.put(this.proxyHostKey, this.proxyHost != null ? this.proxyHost : "");
    prefs.put(this.proxyPortKey, this.proxyPort != null ? this.proxyPort : "");

    if (proxyEnabled){
      System.getProperties().put("proxySet", "true");
      System.getProperties().put("proxyHost", this.proxyHost);
      System.getProperties().put("proxyPort", this.proxyPort);
    }else{
      System.getProperties().put("proxySet", "false");
    }

  }

  /**
   * Displays a message in an error message dialog.
   */
  private void showMessage(String messageText,
                              String messageTitle) {
    JOptionPane.showMessageDialog(parentFrame,
                                  messageText,
                                  messageTitle,
                                  JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Logs the cause and adds its message on a new line; used when launching the browser on Windows
   * fails.
   */
  private void showErrorWithCause(String message, Exception cause) {
    String causeMessage = "";
    if (cause != null){
      ErrorLogger.logException(cause);
      causeMessage = "\n" + cause.getMessage();
    }
    JOptionPane.showMessageDialog(parentFrame,
        message + causeMessage,
                                  "Error",
                                  JOptionPane.ERROR_MESSAGE);
  }


  private void showError(Exception ex) {
    ErrorLogger.logException(ex);
    JOptionPane.showMessageDialog(parentFrame, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Opens the Web browser and navigates to the given url
   */
  private void openBrowser(String url) {
    // Only http or https addresses with a host are launched; anything else gets an error message
    // instead of a command.
    if (!isWebAddress(url)) {
      showMessage("The address of the new version is not a valid web address:\n" + url, "Invalid web address");
      return;
    }
    String osName = System.getProperty("os.name");
    String[] openUrlCommand = null;
    // Windows passes the URL to rundll32's URL handler. Other systems check the browser list in
    // order with which and launch the first one it finds (exit code 0). A failed check is shown,
    // but the loop moves on to the next browser.
    if (osName.toUpperCase().contains("WINDOWS")){
      openUrlCommand = new String[] { "rundll32", "url.dll,FileProtocolHandler", url };
    }else {
      String[] browsers = {
          "firefox", "opera", "konqueror", "epiphany", "mozilla", "netscape" };
      String browser = null;
      for (int count = 0; count < browsers.length && browser == null; count++)
      try {
        if (Runtime.getRuntime().exec(
            new String[] { "which", browsers[count] }).waitFor() == 0)
          browser = browsers[count];
      }catch (Exception ex) {
        showError(ex);
      }
      if (browser == null) {
        showMessage("Could not find web browser", "Unknown web browser");
      }else
        try {
          Runtime.getRuntime().exec(new String[] { browser, url });
        } catch (Exception ex) {
          showError(ex);
        }
    }

    // the command is only set on Windows
    if (openUrlCommand != null) {
      try {
        Runtime.getRuntime().exec(openUrlCommand);
      }
      catch (IOException ioe) {
        showErrorWithCause("Could not open browser", ioe);
      }
    }
  }

  /**
   * A bare host name with no scheme parses as a relative URI with a null scheme and is rejected. A
   * malformed string throws URISyntaxException and also gives false.
   */
  private static boolean isWebAddress(String url) {
    try {
      URI uri = new URI(url);
      String scheme = uri.getScheme();
      return scheme != null
          && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
          && uri.getHost() != null;
    } catch (URISyntaxException ex) {
      return false;
    }
  }
}

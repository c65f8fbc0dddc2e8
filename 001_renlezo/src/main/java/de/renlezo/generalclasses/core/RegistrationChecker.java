/*
 * Decides at startup whether the application may run: it checks the local registration code, and
 * for an unregistered install downloads a four-line version record from a URL, shows its message,
 * may open a linked web page, and exits the JVM when the record says so. Proxy settings live in
 * the system preferences node of ownerClass's package; saveProxySettings writes them there and
 * into the JVM system properties before the first download and after each failed one, so a proxy
 * chosen in the retry dialog is used on the next try. Failures are rethrown unchecked.
 */
package de.renlezo.generalclasses.core;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 *  <ul>
 *   <li>Show errors to the customer.</li>
 *   <li>Check for new version information.</li>
 *   <li>Support for proxy.</li>
 *   <li>Open web-browser if wanted.</li>
 *  </ul>
 */
public class RegistrationChecker {
    private JFrame parentFrame;
    
    private String versionUrl;
    private boolean forceCheck;
    private String appName;
    private Class ownerClass;
    
    private String exitMessage;
    private String exitTitle;
    private String registerTitle;
    private String registerText;
    private boolean registered = false;
    private String proxyEnabledKey;
    private String proxyHostKey;
    private String proxyPortKey;
    /**
     * Package-private, unlike the other fields, so classes in this package can read and set them
     * directly; saveProxySettings stores null as the empty string.
     */
    String proxyHost;
    String proxyPort;
    private boolean proxyEnabled;
    private boolean failedOnLoad = false;
    private String browserCommand = null;  //specify modified command to open the browser (if null: use default)
    
    public RegistrationChecker(JFrame parent,  
            String registerTitle, String registerText, 
            String exitMessage, String exitTitle,
            String versionInfoUrl,
            String projectId,
            Class ownerClass, boolean forceCheck, 
            String proxyEnabledKey, String proxyHostKey, String proxyPortKey,
            boolean failedOnLoad, String browserCommand) {
        this.versionUrl = versionInfoUrl;
        this.forceCheck = false; // always false
        this.appName = projectId;
        this.ownerClass = ownerClass;
        
        this.exitMessage = exitMessage; 
        this.exitTitle = exitTitle;
        this.parentFrame = null;
        this.registerTitle = registerTitle;
        this.registerText = registerText;
        this.proxyEnabledKey = proxyEnabledKey;
        this.proxyHostKey = proxyHostKey;
        this.proxyPortKey = proxyPortKey;
        this.failedOnLoad = false; // always false
        this.browserCommand = null; // always null
        
        // Reads the stored proxy state, defaulting to disabled with empty host and port, and
        // writes it straight back so the JVM proxy properties match the stored values from
        // construction on.
        Preferences prefs = Preferences.systemNodeForPackage(ownerClass);
        proxyEnabled = prefs.getBoolean(proxyEnabledKey, false);
        proxyHost = prefs.get(proxyHostKey, "");
        proxyPort = prefs.get(proxyPortKey, "");
        
        saveProxySettings();
    }

    /**
    * 
    * @return true, when application can be started
    */
    public final boolean checkVersion() {
       
        List versionInfo;
       
        try {
            CopyProtection copyProtection = new CopyProtection(appName, ownerClass);
            try {
                // An install code is stored on first run and then checked; any failure in these
                // calls is reported as a registration check error.
                if (!copyProtection.hasInstallCode())
                    copyProtection.storeInstallCode();
            
                registered = copyProtection.checkCode();
            } catch (Exception e) {
                throw new Exception("Could not check registration state", e);
            }
            
            // A registered install returns here with false and sees no download, dialog or exit.
            if (registered && !forceCheck) 
                return false;
            
            saveProxySettings();
                
            // Retries the download until it succeeds; each failure opens the registration dialog,
            // whose answer either ends the JVM, returns false once the user has registered, or
            // applies the proxy choice before the next attempt.
            while (true) {
                try {
                    versionInfo =
                        UrlReader.readLines(new URL(this.versionUrl));
                    break;
                } catch (Exception ex) {
                    if (failedOnLoad)
                       return false;
                    RegistrationDialog ed =
                        new RegistrationDialog(this, registerTitle, registerText, ex, parentFrame, ownerClass, appName, registered, forceCheck);
                    ed.setVisible(true);
                    // shouldContinue being true leads to the exit message and System.exit(0), not
                    // to continued startup.
                    if (ed.shouldContinue()) {
                        JOptionPane.showMessageDialog(parentFrame,
                                                      exitMessage, 
                                                      exitTitle,
                                                      JOptionPane.ERROR_MESSAGE);
                                                                
                        System.exit(0);
                    } else {
                        registered = ed.isRegistered();
                        if (registered && !forceCheck) 
                            return false;
                    }
                    
                    // The dialog has written the host and port it shows into proxyHost and proxyPort.
                    proxyEnabled = ed.isProxyUsed();
                    saveProxySettings();
                }
            }
    
    
            // The record must be exactly four lines: start flag, message, message title and web
            // page address; any other count shows an error and exits.
            if (versionInfo.size() != 4) {
                showError("Version info data is corrupt!\nThe Program cannot be started.", "Version info corrupt");
                System.exit(0);
            }
    
            // Only the text true, in any letter case, allows startup; the two characters backslash
            // and n in the message become real line breaks, e.g. Line1\nLine2 shows on two lines.
            boolean startApplication = ((String)versionInfo.get(0)).equalsIgnoreCase("true");
            String message = ((String)versionInfo.get(1)).replace("\\n","\n");
            String messageTitle = (String)versionInfo.get(2);
            
            // An empty message line skips the dialog.
            if (message.length() > 0) {
                JOptionPane.showMessageDialog(parentFrame, message, messageTitle, JOptionPane.INFORMATION_MESSAGE);
            }
            
            final String url =  (String)versionInfo.get(3);
            
            // Only http and https addresses are opened; a failure to launch the browser is shown
            // as an error but does not stop the check.
            if (url.length() > 0 && isWebUrl(url)) {
                try {
                    final RegistrationChecker checker = this;
                    if (this.browserCommand == null)
                        GeneralUtils.openBrowser(url);
                    else  {
                        Runtime.getRuntime().exec(new String[]{checker.browserCommand, url});
                    }
                } catch (Exception ex) {
                    showError("Could not open web browser.  Please open your web browser an go to '" + url + "'", "Could not start web browser");
                }
            }
            
            // With the dialogs done, any start flag other than true ends the JVM; e.g. the record
            // false, empty, empty, empty exits without showing anything.
            if (!startApplication) {
                System.exit(0);
            }
            return true;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }
    
    /**
     * Stores the current proxy state in preferences and mirrors it into the JVM-wide system
     * properties proxySet, proxyHost and proxyPort; when disabled only proxySet is set to false,
     * leaving earlier host and port properties in place.
     */
    private void saveProxySettings() {
        
        Preferences prefs = Preferences.systemNodeForPackage(ownerClass);
    
        prefs.putBoolean(proxyEnabledKey, proxyEnabled);
        if (proxyHost != null)
            prefs.put(proxyHostKey, proxyHost);
        else 
            prefs.put(proxyHostKey, "");
        if (proxyPort != null)
            prefs.put(proxyPortKey, proxyPort);
        else 
            prefs.put(proxyPortKey, "");
            
        if (proxyEnabled) {
            System.getProperties().put( "proxySet", "true" );
            System.getProperties().put( "proxyHost", proxyHost);
            System.getProperties().put( "proxyPort", proxyPort);
        } else 
            System.getProperties().put( "proxySet", "false" );

    }
    
    private void showError(String error, String title) {
        JOptionPane.showMessageDialog(parentFrame, error, title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Returns false for text that java.net.URL cannot parse and for any protocol other than http
     * or https, such as file or ftp.
     */
    private static boolean isWebUrl(String url) {
        try {
            String protocol = new URL(url).getProtocol();
            return "http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol);
        } catch (MalformedURLException e) {
            return false;
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

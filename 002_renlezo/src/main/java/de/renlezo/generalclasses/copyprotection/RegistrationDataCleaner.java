/*
 * Deletes the two stored registration values from the system preferences node of the given class's
 * package; removing a key that is absent has no effect.
 */
package de.renlezo.generalclasses.copyprotection;

import java.util.prefs.Preferences;

final public class RegistrationDataCleaner {

    public static void clearStoredData(Class packageNamingClass){
        Preferences prefs = Preferences.systemNodeForPackage(packageNamingClass);
        prefs.remove("cpicdata");
        prefs.remove("cpkcdata");
    }

}

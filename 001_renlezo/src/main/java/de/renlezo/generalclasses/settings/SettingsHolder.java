/*
 * Empty interface with no members; Log keeps a static field of this type.
 */
package de.renlezo.generalclasses.settings;

public interface SettingsHolder {
}

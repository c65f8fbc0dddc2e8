/*
 * An immutable record of whether Shift, Ctrl, Alt and Meta were held, taken from a KeyEvent or
 * given directly, so key handlers get the modifiers without the AWT event.
 */
package de.renlezo.generalclasses.gui.graphiccontrols;

import java.awt.event.KeyEvent;

/**
 * The modifier keys held down with a key event.
 */
public final class KeyModifiers {
	private final boolean shiftDown, ctrlDown, altDown, metaDown;

	public KeyModifiers(KeyEvent e) {
		// The event's four flags are passed in the same order as the parameters of the boolean
		// constructor.
		this(e.isShiftDown(), e.isControlDown(), e.isAltDown(), e.isMetaDown());
	}

	public KeyModifiers(boolean shiftDown, boolean ctrlDown, boolean altDown, boolean metaDown) {
		this.shiftDown = shiftDown;
		this.ctrlDown = ctrlDown;
		this.altDown = altDown;
		this.metaDown = metaDown;
	}

	public boolean isShiftDown() {
		return shiftDown;
	}

	public boolean isCtrlDown() {
		return ctrlDown;
	}

	public boolean isAltDown() {
		return altDown;
	}

	public boolean isMetaDown() {
		return metaDown;
	}
}

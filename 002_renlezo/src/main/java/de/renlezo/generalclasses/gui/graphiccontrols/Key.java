package de.renlezo.generalclasses.gui.graphiccontrols;

import java.awt.event.KeyEvent;

/**
 * The keys the controls and games react to. GraphicControl.toKey maps every other key to
 * VK_UNKNOWN.
 */
public enum Key {
	VK_SPACE(KeyEvent.VK_SPACE), VK_ENTER(KeyEvent.VK_ENTER), VK_ESCAPE(KeyEvent.VK_ESCAPE),
	VK_CURSOR_LEFT(KeyEvent.VK_LEFT), VK_CURSOR_RIGHT(KeyEvent.VK_RIGHT), VK_CURSOR_UP(KeyEvent.VK_UP), VK_CURSOR_DOWN(KeyEvent.VK_DOWN),
	VK_A(KeyEvent.VK_A), VK_D(KeyEvent.VK_D), VK_W(KeyEvent.VK_W), VK_1(KeyEvent.VK_1),
	VK_UNKNOWN(KeyEvent.VK_UNDEFINED);

	private final int keyCode;

	Key(int keyCode) {
		this.keyCode = keyCode;
	}

	final int getKeyCode() {
		return keyCode;
	}
}

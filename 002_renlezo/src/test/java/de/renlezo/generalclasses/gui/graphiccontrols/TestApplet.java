/*
 * Lets tests feed input to a GraphicApplet without a screen or an event queue. Each static method
 * builds an AWT event with the applet as source. It calls every listener of the matching kind the
 * applet has registered, directly on the calling thread, so the effects are complete when the
 * method returns. click and key combine the single steps in the order AWT delivers them.
 */
package de.renlezo.generalclasses.gui.graphiccontrols;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * A GraphicApplet without a redraw thread, and input methods that hand AWT events to any
 * applet's own listeners, as the event queue does.
 */
public class TestApplet extends GraphicApplet {

	/**
	 * Both size pairs are 1024x768, the area within which the tests' coordinates lie.
	 */
	public TestApplet() {
		super(0, false, 1024, 768, 1024, 768);
	}

	/**
	 * Draws nothing; the tests read widget state instead of pixels.
	 */
	@Override
	public void drawScene(Graphics g) {
	}

	/**
	 * Event time and modifiers 0, click count 1, no popup trigger, left button.
	 */
	private static MouseEvent mouse(GraphicApplet a, int id, int x, int y) {
		return new MouseEvent(a, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1);
	}

	/** Press, release and click, as a real click arrives. */
	public static void click(GraphicApplet a, int x, int y) {
		press(a, x, y);
		release(a, x, y);
		for (MouseListener l : a.getMouseListeners()) {
			l.mouseClicked(mouse(a, MouseEvent.MOUSE_CLICKED, x, y));
		}
	}

	public static void press(GraphicApplet a, int x, int y) {
		for (MouseListener l : a.getMouseListeners()) {
			l.mousePressed(mouse(a, MouseEvent.MOUSE_PRESSED, x, y));
		}
	}

	public static void release(GraphicApplet a, int x, int y) {
		for (MouseListener l : a.getMouseListeners()) {
			l.mouseReleased(mouse(a, MouseEvent.MOUSE_RELEASED, x, y));
		}
	}

	public static void drag(GraphicApplet a, int x, int y) {
		for (MouseMotionListener l : a.getMouseMotionListeners()) {
			l.mouseDragged(mouse(a, MouseEvent.MOUSE_DRAGGED, x, y));
		}
	}

	/** Press and release of a key. */
	public static void key(GraphicApplet a, int keyCode) {
		keyDown(a, keyCode);
		keyUp(a, keyCode);
	}

	/**
	 * Carries only a key code; the character is undefined, as for a pressed key.
	 */
	public static void keyDown(GraphicApplet a, int keyCode) {
		for (KeyListener l : a.getKeyListeners()) {
			l.keyPressed(new KeyEvent(a, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
		}
	}

	public static void keyUp(GraphicApplet a, int keyCode) {
		for (KeyListener l : a.getKeyListeners()) {
			l.keyReleased(new KeyEvent(a, KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
		}
	}

	/**
	 * Sends one KEY_TYPED event per character with VK_UNDEFINED as its code, so backspace and
	 * newline arrive as characters. No press or release is sent, so listeners that read only key
	 * codes ignore typed text.
	 */
	public static void type(GraphicApplet a, String text) {
		for (char c : text.toCharArray()) {
			for (KeyListener l : a.getKeyListeners()) {
				l.keyTyped(new KeyEvent(a, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			}
		}
	}
}

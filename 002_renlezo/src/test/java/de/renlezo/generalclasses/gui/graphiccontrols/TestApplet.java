package de.renlezo.generalclasses.gui.graphiccontrols;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * A GraphicApplet without a redraw thread whose input methods hand AWT events to the applet's
 * own listeners, as the event queue does.
 */
public class TestApplet extends GraphicApplet {

	public TestApplet() {
		super(0, false, 1024, 768, 1024, 768);
	}

	@Override
	public void drawScene(Graphics g) {
	}

	private MouseEvent mouse(int id, int x, int y) {
		return new MouseEvent(this, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1);
	}

	/** Press, release and click, as a real click arrives. */
	public void click(int x, int y) {
		press(x, y);
		release(x, y);
		for (MouseListener l : getMouseListeners()) {
			l.mouseClicked(mouse(MouseEvent.MOUSE_CLICKED, x, y));
		}
	}

	public void press(int x, int y) {
		for (MouseListener l : getMouseListeners()) {
			l.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, x, y));
		}
	}

	public void release(int x, int y) {
		for (MouseListener l : getMouseListeners()) {
			l.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, x, y));
		}
	}

	public void drag(int x, int y) {
		for (MouseMotionListener l : getMouseMotionListeners()) {
			l.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, x, y));
		}
	}

	/** Press and release of a key. */
	public void key(int keyCode) {
		keyDown(keyCode);
		keyUp(keyCode);
	}

	public void keyDown(int keyCode) {
		for (KeyListener l : getKeyListeners()) {
			l.keyPressed(new KeyEvent(this, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
		}
	}

	public void keyUp(int keyCode) {
		for (KeyListener l : getKeyListeners()) {
			l.keyReleased(new KeyEvent(this, KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
		}
	}

	public void type(String text) {
		for (char c : text.toCharArray()) {
			for (KeyListener l : getKeyListeners()) {
				l.keyTyped(new KeyEvent(this, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			}
		}
	}
}

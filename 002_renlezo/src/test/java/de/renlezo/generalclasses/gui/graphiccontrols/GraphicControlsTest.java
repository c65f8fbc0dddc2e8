/*
 * Builds small widget trees on a TestApplet, feeds it mouse and key events through TestApplet's
 * static methods and checks what reaches the widgets. Each test sets a GraphicContainer with empty
 * paint, key and frame methods as the applet's callback and adds windows holding buttons or a text
 * field. It then compares the listener calls recorded in calls, or the widget state. Click
 * coordinates are screen pixels, summed from window position, border, header and child position.
 */
package de.renlezo.generalclasses.gui.graphiccontrols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The widgets driven by mouse and key events as GraphicApplet hands them on.
 */
class GraphicControlsTest {

	/**
	 * JUnit creates a new instance for each test, so every test has its own applet and an empty
	 * call list.
	 */
	private final TestApplet applet = new TestApplet();
	private final List<String> calls = new ArrayList<>();

	/**
	 * A screen whose own paint, key and frame methods do nothing, so only the controls added to it
	 * react.
	 */
	private static GraphicContainer screen() {
		return new GraphicContainer() {
			public void paintContent(Graphics g) {
			}

			public void handleKey(Key key) {
			}

			public void updateFrame() {
			}
		};
	}

	/**
	 * A button at 10,10, sized 80x30 within its parent. The listener logs each call, and the tests
	 * expect onSelect to receive the index given here.
	 */
	private ImageTextButton button(int index) {
		ImageTextButton button = new ImageTextButton("button" + index, 10, 10, 80, 30, "OK", null, index);
		button.addListener(new GraphicActionListener() {
			public void onActivate() {
				calls.add("activate");
			}

			public void onSelect(int selected) {
				calls.add("select " + selected);
			}
		});
		return button;
	}

	@Test
	void aClickOrSpaceAndEnterOnTheFocusedButtonReachItsListeners() throws Exception {
		GraphicWindow2 window = new GraphicWindow2("window", 100, 100, 300, 200, "Title", null);
		ImageTextButton button = button(7);
		window.addChild(button);
		GraphicContainer screen = screen();
		screen.addControl(window);
		applet.setCallback(screen);

		// window corner + border 1, + header 20 + border 1, + button position
		TestApplet.click(applet, 100 + 1 + 10 + 5, 100 + 21 + 10 + 5);
		assertEquals(List.of("activate", "select 7"), calls);

		// 201,221 is content point 100,100 of the window, beyond the button's x range 10..90 and y
		// range 10..40, so nothing is logged.
		TestApplet.click(applet, 100 + 1 + 100, 100 + 21 + 100);
		assertEquals(2, calls.size(), "a click beside the button");

		// Focuses the button directly; Space and Enter then each log activate and select 7, while
		// A logs nothing.
		button.activate();
		TestApplet.key(applet, KeyEvent.VK_SPACE);
		TestApplet.key(applet, KeyEvent.VK_ENTER);
		TestApplet.key(applet, KeyEvent.VK_A);
		assertEquals(List.of("activate", "select 7", "activate", "select 7", "activate", "select 7"), calls);
	}

	@Test
	void aTextFieldInANestedWindowTakesTypedKeysWhileFocused() throws Exception {
		GraphicWindow2 outer = new GraphicWindow2("outer", 0, 0, 1024, 768, "", null);
		outer.setHeaderVisible(false);
		GraphicWindow2 inner = new GraphicWindow2("inner", 600, 60, 300, 300, "Connection", null);
		GraphicTextField field = new GraphicTextField("field", 100, 40, 200, 25, "", null, null);
		// The field's listener takes no argument and is logged as clear; the test expects it on
		// Enter.
		field.addListener(() -> calls.add("clear"));
		inner.addChild(field);
		outer.addChild(inner);
		GraphicContainer screen = screen();
		screen.addControl(outer);
		applet.setCallback(screen);

		// Typing before any click reaches no field.
		TestApplet.type(applet, "x");
		assertEquals("", field.getText(), "not focused yet");

		// field at outer border 1 + inner 600, + inner header 20 and border 1, + field position
		int fieldX = 1 + 600 + 1 + 100 + 5, fieldY = 1 + 60 + 21 + 40 + 5;
		TestApplet.click(applet, fieldX, fieldY);
		// The backspace character removes the b, leaving ac.
		TestApplet.type(applet, "ab\bc");
		assertEquals("ac", field.getText());

		// Enter calls the listener once and ends the editing, so the following d is dropped.
		TestApplet.type(applet, "\n");
		assertEquals(List.of("clear"), calls);
		TestApplet.type(applet, "d");
		assertEquals("ac", field.getText(), "Enter ends the editing");

		TestApplet.click(applet, fieldX, fieldY);
		// Refocuses the field, then clicks at 50,700, which is outside the inner window.
		TestApplet.click(applet, 50, 700);
		TestApplet.type(applet, "e");
		assertEquals("ac", field.getText(), "a click outside deactivates it");
	}

	@Test
	void aWindowIsDraggedByItsHeaderAndTakesNoInputWhileHidden() throws Exception {
		GraphicWindow2 window = new GraphicWindow2("window", 100, 100, 300, 200, "Title", null);
		window.setDraggable(true);
		window.addChild(button(1));
		GraphicContainer screen = screen();
		screen.addControl(window);
		applet.setCallback(screen);

		// 105 lies 5 px into the header, which begins at the window's top of 100; dragging by
		// +100,+100 must move the window to 200,200.
		TestApplet.press(applet, 150, 105);
		TestApplet.drag(applet, 250, 205);
		TestApplet.release(applet, 250, 205);
		assertEquals(200, window.getX());
		assertEquals(200, window.getY());

		// After the release, a drag without a new press moves nothing.
		TestApplet.drag(applet, 400, 400);
		assertEquals(200, window.getX(), "the drag ended with the release");

		window.setVisible(false);
		// 216,236 hits the button at the window's new place, but the hidden window takes no click.
		TestApplet.click(applet, 200 + 1 + 15, 200 + 21 + 15);
		assertTrue(calls.isEmpty());

		window.setVisible(true);
		TestApplet.click(applet, 200 + 1 + 15, 200 + 21 + 15);
		assertEquals(List.of("activate", "select 1"), calls);
	}

	@Test
	void theMessageWindowShowsTitleAndTextAndOkSpaceEnterOrEscapeCloseIt() throws Exception {
		GraphicMessageWindow window = new GraphicMessageWindow("messageWindow", 50, 120, 1024, 768, null, null, null, null);
		applet.addObject(window);
		assertFalse(window.isVisible());

		window.show("Program error", "Could not connect", 0);
		assertTrue(window.isVisible());
		assertEquals("Program error", window.title);
		boolean textShown = false;
		GraphicControl ok = null;
		// The text is found by a child's text field, and the OK button by a key that ends in
		// .okButton.
		for (Object child : window.children) {
			GraphicControl control = (GraphicControl) child;
			textShown |= "Could not connect".equals(control.text);
			if (control.getKey().endsWith(".okButton")) {
				ok = control;
			}
		}
		assertTrue(textShown);

		// The message window's offsets are a border of 2 and a header of 20 plus 2, unlike the 1
		// and 21 of GraphicWindow2.
		TestApplet.click(applet, window.getX() + 2 + ok.getX() + 5, window.getY() + 20 + 2 + ok.getY() + 5);
		assertFalse(window.isVisible(), "OK");

		// The window is reopened for each key; pressing A first shows that other keys leave it
		// open.
		for (int key : new int[] {KeyEvent.VK_SPACE, KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE}) {
			window.show("Title", "Text", 1);
			TestApplet.key(applet, KeyEvent.VK_A);
			assertTrue(window.isVisible());
			TestApplet.key(applet, key);
			assertFalse(window.isVisible(), KeyEvent.getKeyText(key));
		}
	}
}

/*
 * Opens ErrorDialog.display for an exception with one cause, inside a Call because the dialog
 * blocks until it is closed. The details panel starts hidden. "Details >>" shows it, grows the
 * dialog to 500 pixels high and lists the cause chain one line per exception. "Show location
 * details" then adds stack frames, and OK or Escape ends the call.
 */
package de.renlezo.generalclasses.gui;

import static de.renlezo.generalclasses.SwingDriver.click;
import static de.renlezo.generalclasses.SwingDriver.find;
import static de.renlezo.generalclasses.SwingDriver.press;
import static de.renlezo.generalclasses.SwingDriver.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import de.renlezo.generalclasses.SwingDriver.Call;
import de.renlezo.generalclasses.styledcomponents.gui.StyledButton;

class ErrorDialogTest {

	/**
	 * A single cause gives a chain of exactly two lines: the outer exception, then one "Caused by"
	 * line.
	 */
	private static final Exception ERROR = new Exception("outer", new IllegalStateException("inner"));

	private static Call<Void> show() {
		return new Call<>(() -> {
			ErrorDialog.display(null, "Error", "Something failed", ERROR, false);
			return null;
		});
	}

	@Test
	void detailsShowTheCauseChainAndLocationDetailsTheStackTraces() throws Exception {
		Call<Void> shown = show();
		ErrorDialog dialog = window(ErrorDialog.class);
		JTextArea details = find(dialog, JTextArea.class, t -> true);
		assertTrue(!dialog.detailsPanel.isVisible());

		click(dialog, "Details >>");
		assertTrue(dialog.detailsPanel.isVisible());
		assertEquals(500, dialog.getHeight());
		assertEquals("java.lang.Exception: outer\nCaused by: java.lang.IllegalStateException: inner\n", details.getText());

		click(dialog, "Show location details");
		// Both exceptions are created in this class's static initializer, so its frames appear in
		// the stack traces.
		assertTrue(details.getText().contains("\tat de.renlezo.generalclasses.gui.ErrorDialogTest"), details.getText());

		click(dialog, "OK");
		shown.join();
	}

	@Test
	void escapeClosesTheDialog() throws Exception {
		Call<Void> shown = show();
		ErrorDialog dialog = window(ErrorDialog.class);
		// Escape is sent to the OK button; join returning shows that the dialog closed.
		press(find(dialog, StyledButton.class, b -> "OK".equals(b.getText())), KeyEvent.VK_ESCAPE);
		shown.join();
	}
}

/*
 * Drives each kind of StyledOptionPane dialog over a visible StyledFrame. Every show call blocks
 * until its dialog closes, so it runs inside a Call. The test finds the dialog window by its
 * class, acts on it, and then reads the answer through join. Text input must give the text on
 * Enter or OK and null on Escape or Cancel. Message and option dialogs give the answer of the
 * button clicked.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import static de.renlezo.generalclasses.SwingDriver.click;
import static de.renlezo.generalclasses.SwingDriver.find;
import static de.renlezo.generalclasses.SwingDriver.onEdt;
import static de.renlezo.generalclasses.SwingDriver.press;
import static de.renlezo.generalclasses.SwingDriver.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.renlezo.generalclasses.SwingDriver.Call;

class StyledOptionPaneTest {

	/**
	 * JUnit makes a new instance for each test method, so each test gets its own frame; it is
	 * shown before the test and disposed after it.
	 */
	private final StyledFrame frame = new StyledFrame("frame", null);

	@BeforeEach
	void open() throws Exception {
		onEdt(() -> {
			frame.setSize(300, 200);
			frame.setVisible(true);
		});
	}

	@AfterEach
	void close() throws Exception {
		onEdt(frame::dispose);
	}

	@Test
	void theTextInputGivesTheTextOnEnterOrOkAndNullOnEscape() throws Exception {
		Call<String> input = new Call<>(() -> StyledOptionPane.showTextInput(frame, "Name?", "Title", "default"));
		StyledTextField field = find(window(InputDialog.class), StyledTextField.class, f -> true);
		assertEquals("default", field.getText());
		onEdt(() -> {
			field.setText("typed");
			// postActionEvent calls the field's action listeners as Enter would, so the dialog
			// closes with the typed text.
			field.postActionEvent();
		});
		assertEquals("typed", input.join());

		input = new Call<>(() -> StyledOptionPane.showTextInput(frame, "Name?"));
		InputDialog dialog = window(InputDialog.class);
		onEdt(() -> find(dialog, StyledTextField.class, f -> true).setText("other"));
		click(dialog, "OK");
		assertEquals("other", input.join());

		input = new Call<>(() -> StyledOptionPane.showTextInput(frame, "Name?", "x"));
		press(find(window(InputDialog.class), StyledTextField.class, f -> true), KeyEvent.VK_ESCAPE);
		assertNull(input.join());

		input = new Call<>(() -> StyledOptionPane.showTextInput(frame, "Name?", "x"));
		click(window(InputDialog.class), "Cancel");
		assertNull(input.join());
	}

	@Test
	void eachButtonOfAMessageOrConfirmDialogGivesItsAnswer() throws Exception {
		Call<Void> message = new Call<>(() -> {
			StyledOptionPane.showMessage(frame, "Done", "Title", DialogMessageType.INFORMATION_MESSAGE);
			return null;
		});
		click(window(DialogWindow.class), "OK");
		message.join();

		// The button text in upper case is the enum name: "Yes" must give DialogAnswer.YES and
		// "No" must give NO.
		for (String button : new String[] {"Yes", "No"}) {
			Call<DialogAnswer> answer = new Call<>(() -> StyledOptionPane.showOptionDialog(frame, "Sure?", "Title", OptionType.YES_NO_OPTION));
			click(window(DialogWindow.class), button);
			assertEquals(DialogAnswer.valueOf(button.toUpperCase()), answer.join());
		}

		Call<DialogAnswer> answer = new Call<>(() -> StyledOptionPane.showOptionDialog(frame, "Sure?", "Title", OptionType.YES_NO_CANCEL_OPTION, DialogMessageType.QUESTION_MESSAGE));
		click(window(DialogWindow.class), "Cancel");
		assertEquals(DialogAnswer.CANCEL, answer.join());

		answer = new Call<>(() -> StyledOptionPane.showOptionDialog(frame, "Sure?", "Title", OptionType.YES_NO_OPTION));
		// In a YES_NO dialog, Escape must give NO even when sent to the Yes button.
		press(find(window(DialogWindow.class), StyledButton.class, b -> "Yes".equals(b.getText())), KeyEvent.VK_ESCAPE);
		assertEquals(DialogAnswer.NO, answer.join(), "Escape keeps the default answer");
	}
}

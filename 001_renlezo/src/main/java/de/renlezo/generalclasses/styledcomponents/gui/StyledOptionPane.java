/*
 * Static helpers that build an InputDialog or DialogWindow for a StyleableComponent parent, show
 * it and return the typed text or chosen DialogAnswer. The icon comes from the standard Swing
 * option pane icons looked up by message type. main is a small demo that loads a style sheet,
 * styles a frame and shows a text input.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.UIManager;

import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;

public class StyledOptionPane
{
	/**
	 * Types are compared by identity. Any type other than the four listed, including null, yields
	 * a null icon, so the dialog shows none.
	 */
	private static Icon getIconForType(DialogMessageType messageType) 
	{
		Icon icon = null;
		if (messageType == DialogMessageType.ERROR_MESSAGE) {
			icon = UIManager.getIcon("OptionPane.errorIcon");
        } else if (messageType == DialogMessageType.WARNING_MESSAGE) {
			icon = UIManager.getIcon("OptionPane.warningIcon");
		} else if (messageType == DialogMessageType.INFORMATION_MESSAGE) {
			icon = UIManager.getIcon("OptionPane.informationIcon");
		} else if (messageType == DialogMessageType.QUESTION_MESSAGE) {
			icon = UIManager.getIcon("OptionPane.questionIcon");
		}
		return icon;
	}
	
	public static String showTextInput(StyleableComponent parent, String message, String title, String initialText)
	{
		// The text is read after setVisible(true) returns, and only then is the dialog disposed;
		// the text input variants all follow this order.
		InputDialog inputDialog = new InputDialog(parent, message, title, getIconForType(DialogMessageType.QUESTION_MESSAGE), initialText);
		inputDialog.setVisible(true);
		String result = inputDialog.getInputText();
		inputDialog.dispose();
		return result;
	}
	
	public static String showTextInput(StyleableComponent parent, String message)
	{
		// Defaults the title to "Input" and the initial text to an empty string.
		InputDialog inputDialog = new InputDialog(parent, message, "Input", getIconForType(DialogMessageType.QUESTION_MESSAGE), "");
		inputDialog.setVisible(true);
		String result = inputDialog.getInputText();
		inputDialog.dispose();
		return result;
	}

	public static String showTextInput(StyleableComponent parent, String message, String initialText)
	{
		InputDialog inputDialog = new InputDialog(parent, message, "Input", getIconForType(DialogMessageType.QUESTION_MESSAGE), initialText);
		inputDialog.setVisible(true);
		String result = inputDialog.getInputText();
		inputDialog.dispose();
		return result;
	}
	
	public static void showMessage(StyleableComponent parent, String message)
	{
		// showMessage reads no answer and does not dispose the window.
		DialogWindow dialogWindow = new DialogWindow(parent, message, "Message", OptionType.OK_ONLY, null);
		dialogWindow.setVisible(true);
	}
	
	public static void showMessage(StyleableComponent parent, String message, String title, DialogMessageType messageType)
	{
		DialogWindow dialogWindow = new DialogWindow(parent, message, title, OptionType.OK_ONLY, getIconForType(messageType));
		dialogWindow.setVisible(true);
	}

	public static DialogAnswer showOptionDialog(StyleableComponent parent, String message, String title, OptionType optionType, DialogMessageType messageType)
	{
		DialogWindow dialogWindow = new DialogWindow(parent, message, title, optionType, getIconForType(messageType));
		dialogWindow.setVisible(true);
		// The answer is read only after setVisible(true) has returned.
		return dialogWindow.getAnswer();
	}
	
	public static DialogAnswer showOptionDialog(StyleableComponent parent, String message, String title, OptionType optionType)
	{
		DialogWindow dialogWindow = new DialogWindow(parent, message, title, optionType, null);
		dialogWindow.setVisible(true);
		return dialogWindow.getAnswer();
	}
	
	public static void main(String[] args)
	{
		StyledFrame frame = new StyledFrame("f", null);
		frame.setSize(100, 100);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		StyleSheet styleSheet = null;
		try
		{
			// If loading fails, the trace is printed and main returns before the frame is shown.
			styleSheet = StyleSheet.load(new File("styles/Heat_001.csd"), null);
		} catch (Exception e1)
		{
			e1.printStackTrace();
			return;
		}
		frame.setStyle("", styleSheet);
		
		frame.setVisible(true);
		
		String result = showTextInput(frame, "Test Message 123", "Title", "default");
		System.out.println("result = " + result);
	}

}

/*
 * Sizes a prompt of fixed height to the width of its message. One row holds an optional icon, the
 * message label and a text field 190 pixels wide, above OK and Cancel buttons. confirm stores the
 * field text, cancel stores null, and both hide and dispose the dialog. handleKey maps Escape to
 * cancel.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

import de.renlezo.generalclasses.layout.TableLayout;

/**
 * Modal one-line text prompt. getInputText returns the entered text, or null when cancelled.
 */
final class InputDialog extends StyledDialog {
	StyledTextField inputField;
	/**
	 * Stays null until confirm copies the field text; cancel sets it back to null.
	 */
	String inputResult = null;
	public InputDialog(final StyleableComponent parent, String message, String title, Icon iconProperty, String text) {
		super("inputDialog", parent);
		setModal(true);
		setTitle(title);
		
		setResizable(false);
		// Without a parent the message is measured with a plain label's font.
		java.awt.Component measured = (parent != null) ? parent.getComponent() : new JLabel();
		int msgWidth = measured.getFontMetrics(measured.getFont()).stringWidth(message);
		// Widens the measured text by a third: a message 150 pixels wide becomes 200. Multiplying
		// before dividing keeps the integer precision.
		msgWidth = msgWidth * 100/75;
		int buttonPad = 0;
		if (iconProperty != null){
			buttonPad = iconProperty.getIconWidth();
		}
		
		int basePad = 50;
		int height = 110;
		// The width adds the message, the icon, 50 of padding and the 190-pixel field. A 200-pixel
		// message with a 32-pixel icon gives a dialog 472 wide.
		int dialogWidth = msgWidth + buttonPad + basePad + 190;
		dialogWidth = Math.max(dialogWidth, 60);
		setSize(dialogWidth, height);
		// Placed once sized, so the dialog is centred on its parent.
		if (parent != null){
			setLocationRelativeTo(parent.getComponent());
		}else{
			setLocationRelativeTo(null);
		}
		getStyledContentPane().setLayout(new java.awt.BorderLayout());
		
		
		// The columns are a margin of 5, the icon width, the message plus the field, and another
		// 5. The eight components added below fill four columns and two rows; the sixth is the
		// icon or a blank and the seventh is the message row.
		StyledPanel panel = new StyledPanel("messageAndIconPanel", new TableLayout(new int [] {5, buttonPad, + msgWidth + 190, 5}, new int[] {10, 40}, 10, 0, 0, 0));
		
		
		panel.add(new StyledLabel("emptyLabel", ""));
		panel.add(new StyledLabel("emptyLabel", ""));
		panel.add(new StyledLabel("emptyLabel", ""));
		panel.add(new StyledLabel("emptyLabel", ""));
		panel.add(new StyledLabel("emptyLabel", ""));
		
		if (iconProperty != null){
			JLabel iconLabel = new JLabel(iconProperty);
			panel.add(iconLabel);
		}else{
			panel.add(new StyledLabel("emptyLabel", ""));
		}
		panel.setPreferredSize(new Dimension(dialogWidth, 60));
		
		StyledPanel subPanel = new StyledPanel("subPanel", new BorderLayout());
		subPanel.setPreferredSize(new Dimension(msgWidth + 190, 20));
		StyledLabel label = new StyledLabel("message", message);
		label.setPreferredSize(new Dimension(msgWidth, 20));
		subPanel.add(label, BorderLayout.LINE_START);
		String initialText = text;
		// A null initial text shows as an empty field.
		if (text == null){
			initialText = "";
		}
		inputField = new StyledTextField("inputTextField", initialText);
		inputField.setPreferredSize(new Dimension(190, 20));
		inputField.setMinimumSize(new Dimension(190, 20));
		inputField.setMaximumSize(new Dimension(190, 20));
		panel.add(subPanel);
		StyledPanel fieldPanel = new StyledPanel("inputTextFieldPanel", new BorderLayout());
		fieldPanel.add(inputField, BorderLayout.CENTER);
		subPanel.add(fieldPanel, BorderLayout.LINE_END);
		// Selecting the initial text lets typing replace it.
		inputField.selectAll();
		inputField.addActionListener(new InputFieldListener(this));
		inputField.addKeyListener(new InputFieldKeyAdapter(this));
		
		
		panel.add(new StyledLabel("emptyLabel", ""));
		
		
		getStyledContentPane().addComponent(panel, BorderLayout.CENTER);

		StyledPanel buttonPanel = new StyledPanel("buttonPanel", new FlowLayout(FlowLayout.CENTER));
		StyledButton okButton = new StyledButton("okButton", "OK");
		okButton.addActionListener(new InputOkListener(this));
		okButton.addKeyListener(new InputOkKeyAdapter(this));
		buttonPanel.add(okButton);
		StyledButton cancelButton = new StyledButton("cancelButton", "Cancel");
		cancelButton.addActionListener(new InputCancelListener(this));
		cancelButton.addKeyListener(new InputCancelKeyAdapter(this));
		buttonPanel.add(cancelButton);
		getStyledContentPane().addComponent(buttonPanel, BorderLayout.PAGE_END);
	}

	final void cancel() {
		inputResult = null;
		setVisible(false);
		dispose();
	}

	public final String getInputText() {
		return inputResult;
	}

	/**
	 * The text is kept in inputResult, which getInputText returns even after dispose.
	 */
	static void confirm(InputDialog dialog) {
		dialog.inputResult = dialog.inputField.getText();
		dialog.setVisible(false);
		dialog.dispose();
	}

	/**
	 * Only Escape acts here; all other keys are ignored.
	 */
	static void handleKey(InputDialog dialog, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_ESCAPE){
			dialog.cancel();
		}
	}

}

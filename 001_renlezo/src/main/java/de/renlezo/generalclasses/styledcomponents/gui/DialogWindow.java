/*
 * Builds a fixed-height modal message dialog whose width follows the message, an optional icon and
 * the chosen button set, and records which button ended it. The answer starts as CANCEL, or NO for
 * a yes/no dialog, so closeOnEscape leaves that default. The yes, no and cancel handlers set the
 * answer before hiding and disposing the window. Because the dialog is modal, a caller that shows
 * it waits until it closes and can then read getAnswer().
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
 * Modal window showing a message, an optional icon and OK, Yes/No or Yes/No/Cancel buttons.
 */
final class DialogWindow extends StyledDialog{

	DialogAnswer answer = DialogAnswer.CANCEL;

	
	public DialogWindow(StyleableComponent parent, String text, String title, OptionType option, Icon icon){
		super("messageDialog", parent);
		this.setModal(true);
		if (option == OptionType.YES_NO_OPTION){
			answer = DialogAnswer.NO;
		}

		this.setTitle(title);
		this.setResizable(false);
		int textWidth = 600;

		if (parent != null){
			// Width is the message's pixel width in the parent's font plus a third, e.g. 300 px of
			// text gives 400. Without a parent, 600 is used.
			textWidth = parent.getComponent().getFontMetrics(parent.getComponent().getFont()).stringWidth(text) * 100 / 75;
		}
		int buttonsWidth = 0;
		if (option == OptionType.OK_ONLY){
			buttonsWidth = 60;
		}else if (option == OptionType.YES_NO_OPTION){
			buttonsWidth = 120;
		}else if (option == OptionType.YES_NO_CANCEL_OPTION){
			buttonsWidth = 200;
		}
		int iconWidth = 0;
		if (icon != null) iconWidth = icon.getIconWidth();
		// Takes the largest of the buttons' width, text plus icon plus a 30 px margin, and 60 px.
		// For example, 400 px of text and a 32 px icon give 462.
		int totalWidth = Math.max(buttonsWidth, Math.max(textWidth + iconWidth + 30, 60));
		this.setSize(totalWidth, 110);
		// Placed once sized, so the dialog is centred on its parent.
		if (parent != null){
			this.setLocationRelativeTo(parent.getComponent());
		}else{
			this.setLocationRelativeTo(null);
		}
		
		getStyledContentPane().setLayout(new BorderLayout());
		
		StyledPanel messagePanel;
		// Three columns (5 px margin, icon width, text width) and two rows (10 and 40 px). The
		// four placeholders and the icon or its placeholder are added before the message label.
		messagePanel = new StyledPanel("messageAndIconPanel", new TableLayout(new int []{5,iconWidth,textWidth}, new int[]{10, 40}, 10, 0, 0, 0));
		messagePanel.add(new StyledLabel("emptyLabel", ""));
		messagePanel.add(new StyledLabel("emptyLabel", ""));
		messagePanel.add(new StyledLabel("emptyLabel", ""));
		messagePanel.add(new StyledLabel("emptyLabel", ""));
		if (icon != null){
			messagePanel.add(new JLabel(icon));
		}else{
			messagePanel.add(new StyledLabel("emptyLabel", ""));
		}
		messagePanel.setPreferredSize(new Dimension(totalWidth, 60));

		StyledLabel label = new StyledLabel("message", text);
		label.setPreferredSize(TableLayout.MAX_SIZE);
		messagePanel.add(label, BorderLayout.CENTER);
		getStyledContentPane().addComponent(messagePanel, BorderLayout.CENTER);
		
		
		StyledPanel buttonPanel = new StyledPanel("buttonPanel", new FlowLayout(FlowLayout.CENTER));
		StyledButton button;
		
		// All four buttons are built with their listeners, but only those that match the option
		// are added to the panel.
		button = new StyledButton("okButton", "OK");
		button.addActionListener(new DialogCloseListener(this));
		button.addKeyListener(new DialogOkKeyAdapter(this));

		if (option == OptionType.OK_ONLY) buttonPanel.add(button);

		button = new StyledButton("yesButton", "Yes");
		button.addActionListener(new DialogYesListener(this));
		button.addKeyListener(new DialogYesKeyAdapter(this));

		if ((option == OptionType.YES_NO_CANCEL_OPTION) || (option == OptionType.YES_NO_OPTION)) buttonPanel.add(button);

		button = new StyledButton("noButton", "No");
		button.addActionListener(new DialogNoListener(this));
		button.addKeyListener(new DialogNoKeyAdapter(this));

		if ((option == OptionType.YES_NO_CANCEL_OPTION) || (option == OptionType.YES_NO_OPTION)) buttonPanel.add(button);
		
		button = new StyledButton("cancelButton", "Cancel");
		button.addActionListener(new DialogCancelListener(this));
		button.addKeyListener(new DialogKeyAdapter(this));
		
		if (option == OptionType.YES_NO_CANCEL_OPTION) buttonPanel.add(button);
		getStyledContentPane().addComponent(buttonPanel, BorderLayout.PAGE_END);
	}
	
	
	
	public final DialogAnswer getAnswer(){
		return answer;
	}

	void close(){
		setVisible(false);
		dispose();
	}

	void closeOnEscape(KeyEvent event){
		if (event.getKeyCode() == KeyEvent.VK_ESCAPE){
			setVisible(false);
			dispose();
		}
	}

	void answerYes(){
		answer = DialogAnswer.YES;
		setVisible(false);
		dispose();
	}

	void answerNo(){
		answer = DialogAnswer.NO;
		setVisible(false);
		dispose();
	}

	void answerCancel(){
		answer = DialogAnswer.CANCEL;
		setVisible(false);
		dispose();
	}

}

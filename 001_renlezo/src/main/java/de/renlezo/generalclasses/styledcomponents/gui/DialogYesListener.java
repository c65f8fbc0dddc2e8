package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each of the four action listeners calls a different DialogWindow method.
 */
final class DialogYesListener implements ActionListener
{

	private DialogWindow dialog;

	DialogYesListener(DialogWindow dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		this.dialog.answerYes();
	}

}

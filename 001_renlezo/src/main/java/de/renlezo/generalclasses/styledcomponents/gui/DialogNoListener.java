package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each of the four action listeners calls a different DialogWindow method.
 */
final class DialogNoListener implements ActionListener
{

	private DialogWindow dialog;

	DialogNoListener(DialogWindow dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		this.dialog.answerNo();
	}

}

package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each of the four action listeners calls a different MessageDialog method.
 */
final class DialogActionListener4 implements ActionListener
{

	private MessageDialog dialog;

	DialogActionListener4(MessageDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent arg0)
	{
		MessageDialog.access$300( this.dialog);
	}

}

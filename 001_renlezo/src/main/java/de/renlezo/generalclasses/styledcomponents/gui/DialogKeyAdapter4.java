package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * All four key adapters forward to access$100, so keys behave alike.
 */
final class DialogKeyAdapter4 extends KeyAdapter
{

	private MessageDialog dialog;

	DialogKeyAdapter4(MessageDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void keyPressed(KeyEvent arg0)
	{
		MessageDialog.access$100( this.dialog, arg0);
	}

}

package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * All four key adapters forward to closeOnEscape, so keys behave alike.
 */
final class DialogYesKeyAdapter extends KeyAdapter
{

	private DialogWindow dialog;

	DialogYesKeyAdapter(DialogWindow dialog)
	{
		this.dialog = dialog;
	}

	public final void keyPressed(KeyEvent e)
	{
		this.dialog.closeOnEscape(e);
	}

}

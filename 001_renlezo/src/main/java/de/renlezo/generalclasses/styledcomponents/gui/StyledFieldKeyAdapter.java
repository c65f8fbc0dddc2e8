/*
 * Key adapter that refreshes a styled text field's style controller on every typed character.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class StyledFieldKeyAdapter extends KeyAdapter {

	private StyledTextField field;

	StyledFieldKeyAdapter(StyledTextField field) {
		this.field = field;
	}

	public final void keyTyped(KeyEvent e) {
		this.field.styler.refresh();
	}

}

/*
 * Keeps a combo box of labels next to a list of values with the same indexes, so that a selection
 * maps back to the value added with its label.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

public final class StyledComboBox extends StyledPanel{
	private List values = new ArrayList();
	private JComboBox comboBox;

	public StyledComboBox(String styleName) {
		super(styleName, new BorderLayout());
		this.comboBox = new JComboBox();
		add(this.comboBox, "Center");
	}

	public final void addOption(Object label, Object value) {
		this.comboBox.addItem(label);
		this.values.add(value);
	}

	public final Object getSelectedValue() {
		int index = this.comboBox.getSelectedIndex();
		if (index < 0)
			return null;
		if (this.values.size() <= index)
			return null;
		return this.values.get(index);
	}

	public final void setSelectedValue(Object value) {
		// indexOf uses equals and takes the first match, and a value not in the list gives -1,
		// which clears the selection.
		int index = this.values.indexOf(value);
		this.comboBox.setSelectedIndex(index);
	}
}

/*
 * Builds the colour dialog from a JColorChooser and an OK/Cancel button row; the two buttons'
 * listeners call back into confirm and cancel, which set selectedColor and then hide and dispose
 * the window. The chosen colour is kept in a field, so the caller reads it through
 * getSelectedColor after the dialog has closed.
 */
package de.renlezo.brightpaint.ui;

import de.renlezo.generalclasses.styledcomponents.gui.StyleableComponent;
import de.renlezo.generalclasses.styledcomponents.gui.StyledButton;
import de.renlezo.generalclasses.styledcomponents.gui.StyledDialog;
import de.renlezo.generalclasses.styledcomponents.gui.StyledPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JColorChooser;

/**
 * Modal dialog to choose a colour, transparency included. After it closes, getSelectedColor gives
 * the colour, or null when it was cancelled.
 */
public final class ColorChooserDialog extends StyledDialog {

	private JColorChooser chooser;
	/**
	 * Starts as null, so if the window is closed without OK or Cancel, the result reads the same
	 * as a cancel.
	 */
	private Color selectedColor = null;

	public ColorChooserDialog(StyleableComponent owner, Color initialColor) {
		super("colorChooserDialog", owner);
		setModal(true);
		setTitle("Choose Color");

		// A null initial colour falls back to black, so the chooser always opens with a colour
		// set.
		chooser = new JColorChooser(initialColor != null ? initialColor : Color.BLACK);
		StyledPanel buttonPanel = new StyledPanel("buttonPanel", new FlowLayout(FlowLayout.CENTER));
		StyledButton okButton = new StyledButton("okButton", "OK");
		okButton.addActionListener(new ColorOkListener(this));
		buttonPanel.add(okButton);
		StyledButton cancelButton = new StyledButton("cancelButton", "Cancel");
		cancelButton.addActionListener(new ColorCancelListener(this));
		buttonPanel.add(cancelButton);

		getStyledContentPane().setLayout(new BorderLayout());
		getStyledContentPane().addComponent(chooser, BorderLayout.CENTER);
		getStyledContentPane().addComponent(buttonPanel, BorderLayout.PAGE_END);
		setSize(700, 450);
		setLocationRelativeTo(owner.getComponent());
	}

	final void confirm() {
		// The colour is read from the chooser before dispose, so the result is already stored when
		// the window is released.
		selectedColor = chooser.getColor();
		setVisible(false);
		dispose();
	}

	final void cancel() {
		// Set to null explicitly, so a cancel always reports no colour.
		selectedColor = null;
		setVisible(false);
		dispose();
	}

	public final Color getSelectedColor() {
		return selectedColor;
	}
}

/*
 * A modal dialog for one parameter's type, variable name and description, prefilled from the
 * constructor arguments. Callers construct it, call setVisible(true), which blocks because the
 * dialog is modal, and then read isCancelled and the getters. cancelled starts true and only
 * confirm clears it, so any other way of hiding the dialog counts as a cancel. The getters read
 * the fields as they are, untrimmed, so callers trim the text themselves.
 */
package de.renlezo.brightpaint.ui;

import de.renlezo.brightpaint.model.ParameterType;
import de.renlezo.generalclasses.layout.TableLayout;
import de.renlezo.generalclasses.styledcomponents.gui.StyleableComponent;
import de.renlezo.generalclasses.styledcomponents.gui.StyledButton;
import de.renlezo.generalclasses.styledcomponents.gui.StyledComboBox;
import de.renlezo.generalclasses.styledcomponents.gui.StyledDialog;
import de.renlezo.generalclasses.styledcomponents.gui.StyledLabel;
import de.renlezo.generalclasses.styledcomponents.gui.StyledPanel;
import de.renlezo.generalclasses.styledcomponents.gui.StyledTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

public final class ScriptParameterEditor extends StyledDialog {
	private StyledTextField variableNameField;
	private StyledTextField descriptionField;
	private StyledComboBox typeComboBox;
	/**
	 * Starts true and is cleared only by confirm, so a window that is closed or cancelled reports
	 * cancelled.
	 */
	boolean cancelled = true;

	public ScriptParameterEditor(StyleableComponent parent, ParameterType type, String variableName, String description) {
		super("ScriptParameterEditor", parent);

		StyledPanel inputPanel = new StyledPanel("panel", new TableLayout(new int[] {
				100, 300 }, new int[] { 20, 20, 20 }, 5, 5, 10, 10));
		getStyledContentPane().setLayout(new BorderLayout());
		getStyledContentPane().addComponent(inputPanel, BorderLayout.CENTER);

		{//type label
			StyledLabel label = new StyledLabel("typeLabel", "Variable type");

			label.setPreferredSize(TableLayout.MAX_SIZE);
			inputPanel.add(label);
		}
		{ //type field
			StyledComboBox comboBox = new StyledComboBox("typeComboBox");

			// getParameterType parses the stored value with valueOf, so each option value must stay the
			// enum constant's string form. The display text can change freely.
			comboBox.addOption("String", ""+ParameterType.STRING);
			comboBox.addOption("Number (Integer)", ""+ParameterType.INTEGER);
			comboBox.addOption("Color", ""+ParameterType.COLOR);
			comboBox.addOption("Mouse Click Position", ""+ParameterType.MOUSE_CLICK_POS);
			comboBox.addOption("Mouse Drag Position (The script is executed repeatedly as long as the mouse is pressed and moved)", ""+ParameterType.MOUSE_DRAG_POS);
			
			// Preselects the incoming type by its string form. A null type gives "null", which
			// matches no option value.
			comboBox.setSelectedValue(""+type);
			
			this.typeComboBox = comboBox;
			this.typeComboBox.setPreferredSize(TableLayout.MAX_SIZE);
			inputPanel.add(this.typeComboBox);
		}
		
		{//variable name label
			StyledLabel label = new StyledLabel("variableNameLabel", "Variable Name");

			label.setPreferredSize(TableLayout.MAX_SIZE);
			inputPanel.add(label);
		}
		{ //variable name field
			this.variableNameField = new StyledTextField("variableNameTextField", variableName);
			this.variableNameField.setPreferredSize(TableLayout.MAX_SIZE);
			inputPanel.add(this.variableNameField);
		}
		{//description label
			StyledLabel label = new StyledLabel("descriptionLabel", "Description");

			label.setPreferredSize(TableLayout.MAX_SIZE);
			inputPanel.add(label);
		}
		{ //description field
			this.descriptionField = new StyledTextField("descriptionTextField", description);
			this.descriptionField.setPreferredSize(TableLayout.MAX_SIZE);
			inputPanel.add(this.descriptionField);
		}
		{//button panel
			StyledPanel buttonPanel = new StyledPanel("buttonPanel", new FlowLayout(FlowLayout.CENTER));
			{
				StyledButton button = new StyledButton("okButton", "OK");

				button.addActionListener(new
					ParameterOkListener(this));
				buttonPanel.add(button);
			}
			{
				StyledButton button = new StyledButton("cancelButton", "Cancel");

				button.addActionListener(new
					ParameterCancelListener(this));
				buttonPanel.add(button);
			}
			getStyledContentPane().addComponent(buttonPanel, BorderLayout.PAGE_END);
		}

		this.setSize(450, 200);
		// Being modal makes setVisible(true) block the caller until confirm or cancel hides the
		// dialog, so results can be read right after that call.
		this.setModal(true);
	}

	public final ParameterType getParameterType() {
		// Enum.valueOf throws IllegalArgumentException for a string that is no constant name and
		// NullPointerException for null, so the option values above must stay the constants'
		// names.
		return ParameterType.valueOf((String) this.typeComboBox.getSelectedValue());
	}
	
	public final String getVariableName() {
		// Returns the raw field text; both parameter listeners trim it before building a
		// Parameter.
		return this.variableNameField.getText();
	}
	
	public final String getDescription() {
		return this.descriptionField.getText();
	}
	
	public final boolean isCancelled(){
		return this.cancelled;
	}

	final void confirm(){
		// The flag is set before hiding, because hiding a modal dialog returns control to the
		// caller, which reads the flag at once.
		this.cancelled = false;
		this.setVisible(false);
	}

	final void cancel(){
		// Leaves cancelled as it is, which is true for a dialog that has not been confirmed.
		this.setVisible(false);
	}

}

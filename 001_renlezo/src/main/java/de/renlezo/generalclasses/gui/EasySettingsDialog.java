package de.renlezo.generalclasses.gui;

import de.renlezo.generalclasses.core.OptionDefinition;
import de.renlezo.generalclasses.core.ParameterType;
import de.renlezo.generalclasses.core.SettingsStore;
import de.renlezo.generalclasses.layout.TableLayout;
import de.renlezo.generalclasses.styledcomponents.gui.DirectorySelectionDialog;
import de.renlezo.generalclasses.styledcomponents.gui.StyleableComponent;
import de.renlezo.generalclasses.styledcomponents.gui.StyledButton;
import de.renlezo.generalclasses.styledcomponents.gui.StyledCheckBox;
import de.renlezo.generalclasses.styledcomponents.gui.StyledDialog;
import de.renlezo.generalclasses.styledcomponents.gui.StyledLabel;
import de.renlezo.generalclasses.styledcomponents.gui.StyledPanel;
import de.renlezo.generalclasses.styledcomponents.gui.StyledRadioButton;
import de.renlezo.generalclasses.styledcomponents.gui.StyledTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;

/**
 * Modal dialog with one row per item from settings.getModifiedItems(). Values are written back to
 * the settings only in confirm.
 */
public final class EasySettingsDialog extends StyledDialog {
    private SettingsStore settings; // the settings to display
    private boolean cancelled = true; // becomes false once the settings were confirmed
    /**
     * Maps option name to its component: a StyledTextField, a StyledCheckBox, or the List of radio
     * buttons for a multiple choice. Names must be unique, or a later item replaces an earlier
     * one.
     */
    Map components = new TreeMap();
    /**
     * Only multiple-choice options. These hold the same lists as in components, and
     * getSelectedIndex and selectChoice read them.
     */
    Map choiceButtons = new TreeMap();
    private KeyListener keyListener;

    /**
     * Creates a new settings dialog for the given settings.
     * 
     * @param parent
     *            the parent, may be null
     * @param settings
     *            the settings to display
     * @param _width
     *            not used
     * @param _height
     *            not used
     * @param _title
     *            the title of the dialog
     * @param _centerX
     *            not used
     * @param _centerY
     *            not used
     */
    public EasySettingsDialog(StyleableComponent parent,
            SettingsStore settings,
            int _width,
            int _height,
            String _title,
            int _centerX,
            int _centerY)
    {
        // The size and centre parameters are not used; the size is always 600x200.
        super("EasySettingsDialog", parent);

        this.settings = settings;
        // modal dialog
        setModal(true);

        // create the key listener which will be added to each component and the panel
        keyListener = new WindowKeyAdapter(this);

        // get the height of a row and the width of a column
        final int HEIGHT = 20;
        // HEIGHT is the height of every row, WIDTH the width of the label column.
        final int WIDTH = 400;

        // create the main panel which holds all settings
        StyledPanel tPanel = createMainPanel(WIDTH, HEIGHT);
        // add it to the dialog
        getStyledContentPane().setLayout(new BorderLayout());
        getStyledContentPane().addComponent(tPanel, BorderLayout.CENTER);

        // create the buttons panel
        StyledPanel tTempPanel = new StyledPanel("buttonPanel", new FlowLayout(FlowLayout.CENTER));
        // add the buttons panel at the bottom
        getStyledContentPane().addComponent(tTempPanel, BorderLayout.PAGE_END);

        // add the two buttons
        StyledButton tOKButton = new StyledButton("okButton", "OK");
        tOKButton.addActionListener(new SettingsOkListener(this));
        tTempPanel.add(tOKButton);
        StyledButton tCancelButton = new StyledButton("cancelButton", "Cancel");
        tCancelButton.addActionListener(new SettingsCancelListener(this));
        tTempPanel.add(tCancelButton);

        // set the window title
        setTitle(_title);
        // set the size and location of the window
        setSize(600, 200);
        // Without a parent the dialog keeps its default location.
        if (parent != null) {
            setLocationRelativeTo(parent.getComponent());
        }

        // add key listener
        addKeyListener(keyListener);
    }

    /**
     * Arrange the settings in a panel using the table layout
     * 
     * @param _width
     *            the width of the label column
     * @param _height
     *            the height of one row
     */
    private StyledPanel createMainPanel(int _width, int _height) {

        // count the rows needed for the settings
        int nrOfRows = 0;
        Set items;
        items = settings.getModifiedItems();
        for (Iterator it = items.iterator(); it.hasNext();) {
            OptionDefinition actItem = (OptionDefinition) it.next();
            // A multiple choice takes one row per choice, and still one row when it has no
            // choices. Three choices and two other items give 5 rows.
            if (actItem.getType() == ParameterType.MULTIPLE_CHOICE) {
                // add the number of choices
                nrOfRows += Math.max(1, actItem.getChoiceLabels().size());
            } else {
                nrOfRows++;
            }
        }

        // add the heights of the rows
        int[] rowHeights = new int[nrOfRows];
        for (int i = 0; i < nrOfRows; ++i) {
            rowHeights[i] = _height;
        }
        // add the widths of the columns
        int[] colWidths = new int[3];
        // Column 0 holds the labels. Column 2, 40 wide, holds the browse button or an empty
        // filler.
        colWidths[0] = _width;
        colWidths[1] = -1;
        colWidths[2] = 40;

        // create the main panel
        StyledPanel mainPanel = new StyledPanel("mainPanel", new TableLayout(colWidths, rowHeights, 5, 4,
                10, 10));
        mainPanel.addKeyListener(keyListener);

        // iterate through all the given items
        for (Iterator it = items.iterator(); it.hasNext();) {
            OptionDefinition actItem = (OptionDefinition) it.next();
            // add the label
            StyledLabel label = new StyledLabel("label", actItem.getLabel());
            label.setPreferredSize(TableLayout.MAX_SIZE);
            label.addKeyListener(keyListener);
            mainPanel.add(label);

            // add the component to the panel
            if (actItem.getType() == ParameterType.MULTIPLE_CHOICE) {
                List labels = actItem.getChoiceLabels();
                // Needs an entry for every label, or icons.get(i) throws
                // IndexOutOfBoundsException.
                List icons = actItem.getChoiceLabelIcons();
                ButtonGroup buttonGroup = new ButtonGroup();
                List radioButtons = new ArrayList();
                for (int i = 0; i < labels.size(); ++i) {
                    StyledPanel radioButtonAndIconPanel = new StyledPanel("buttonAndIconPanel",
                            new BorderLayout());
                    // The index and option name make each radio button's name distinct.
                    StyledRadioButton radioButton = new StyledRadioButton("radioButton" + i + "_" +
                            actItem.getName(), "", false);
                    radioButton.addKeyListener(keyListener);
                    StyledLabel iconLabel = new StyledLabel("label", (String) labels.get(i),
                            (Icon) icons.get(i));
                    iconLabel.setPreferredSize(TableLayout.MAX_SIZE);
                    iconLabel.addMouseListener(new ChoiceMouseAdapter(this, actItem, i));
                    // getChoiceIndex must not be null here. An index outside the labels leaves
                    // every button unselected.
                    if (actItem.getChoiceIndex().intValue() == i) {
                        radioButton.setSelected(true);
                    }
                    // we need to set the width of this panel
                    radioButtonAndIconPanel.setPreferredSize(TableLayout.MAX_SIZE);
                    radioButtonAndIconPanel.add(radioButton, BorderLayout.LINE_START);
                    radioButtonAndIconPanel.add(iconLabel, BorderLayout.CENTER);
                    mainPanel.add(radioButtonAndIconPanel);
                    radioButtons.add(radioButton);
                    // The group keeps at most one choice of this option selected.
                    buttonGroup.add(radioButton);
                    // fill the remaining cells up to the next choice; the last row's third cell
                    // is filled below, as for every other setting
                    if (i + 1 < labels.size()) {
                        mainPanel.add(new StyledLabel("dumyLabel"));
                        mainPanel.add(new StyledLabel("dumyLabel"));
                    }
                }

                // add it to the component list
                choiceButtons.put(actItem.getName(), radioButtons);
                components.put(actItem.getName(), radioButtons);
            } else if (actItem.getType() == ParameterType.BOOLEAN) {
                StyledCheckBox component = new StyledCheckBox("checkBox");
                Boolean bool = actItem.getBooleanValue();

                // A null value shows as unchecked.
                component.setSelected(Boolean.TRUE.equals(bool));
                component.setPreferredSize(TableLayout.MAX_SIZE);
                mainPanel.add(component);
                components.put(actItem.getName(), component);
                component.addKeyListener(keyListener);
            } else if (actItem.getType() == ParameterType.LONG) {
                final StyledTextField textField = new StyledTextField("text", actItem.getValueAsString());
                textField.addKeyListener(new DigitFilterKeyListener(this));
                textField.addKeyListener(keyListener);
                textField.addMouseListener(new DigitFilterMouseListener(this));
                textField.addVetoableChangeListener(new ValueChangeLogger(this));
                textField.setPreferredSize(TableLayout.MAX_SIZE);
                mainPanel.add(textField);
                components.put(actItem.getName(), textField);
            } else {
                StyledTextField component = new StyledTextField("text", actItem.getValueAsString());
                component.setPreferredSize(TableLayout.MAX_SIZE);
                // Path fields can only be changed through the browse button.
                if (actItem.getType() == ParameterType.DIR || actItem.getType() == ParameterType.INPUT_FILE || actItem.getType() == ParameterType.OUTPUT_FILE) {
                    component.setEditable(false);
                }
                mainPanel.add(component);
                components.put(actItem.getName(), component);
                component.addKeyListener(keyListener);
            }
            if (actItem.getType() == ParameterType.DIR || actItem.getType() == ParameterType.INPUT_FILE || actItem.getType() == ParameterType.OUTPUT_FILE) {
                StyledButton button = new StyledButton("browseButton", "...");
                button.addActionListener(new BrowseActionListener(this, actItem));
                mainPanel.add(button);
            } else {
                mainPanel.add(new StyledLabel("fillLabel", ""));
            }
        }
        return mainPanel;
    }

    final void confirm() {
        // Set before reading the fields, so isCancelled reports false even when the loop below
        // stops early.
        cancelled = false;

        // iterate over the given keys and return the values in the variables
        SortedSet items;
        items = this.settings.getModifiedItems();
        for (Iterator it = items.iterator(); it.hasNext();) {
            OptionDefinition actItem = (OptionDefinition) it.next();
            Object component = components.get(actItem.getName());
            // break ends the whole loop. Items before this one are already written; the rest are
            // skipped.
            if (component == null) {
                new Exception("Could not read component '" + actItem.getName() + "'").printStackTrace();
                break;
            }
            // set the value depending on the type
            String strVal = "";
            Boolean boolVal = null;
            if (component instanceof StyledTextField) {
                strVal = ((StyledTextField) component).getText();
            } else if (component instanceof StyledCheckBox) {
                boolVal = ((StyledCheckBox) component).isSelected();
            } else if (component instanceof JFormattedTextField) {
                strVal = ((JFormattedTextField) component).getText();

            } else if (component instanceof List) {
                // we do nothing here with the list, we need a number,
                // remains strVal = ""
            } else {
                new Exception("Could not read text value for component '" + actItem.getName() + "'")
                        .printStackTrace();
                break;
            }
            if (actItem.getType() == ParameterType.DIR) {
                // Empty text clears the setting to null. The same holds for the file and number
                // types below.
                if (strVal.length() == 0) {
                    this.settings.setDirectory(actItem.getName(), (File) null);
                } else {
                    this.settings.setDirectory(actItem.getName(), new File(strVal));
                }
            } else if (actItem.getType() == ParameterType.INPUT_FILE) {
                if (strVal.length() == 0) {
                    this.settings.setInputFile(actItem.getName(), null);
                } else {
                    this.settings.setInputFile(actItem.getName(), new File(strVal));
                }
            } else if (actItem.getType() == ParameterType.OUTPUT_FILE) {
                if (strVal.length() == 0) {
                    this.settings.setOutputFile(actItem.getName(), null);
                } else {
                    this.settings.setOutputFile(actItem.getName(), new File(strVal));
                }
            } else if (actItem.getType() == ParameterType.LONG) {
                if (strVal.length() == 0) {
                    this.settings.setLong(actItem.getName(), (Long) null);
                } else {
                    // Throws NumberFormatException, not caught here, for text that is not a valid
                    // long. Even a digits-only value such as 99999999999999999999 is too large for
                    // a long. Earlier items stay written and the dialog stays open.
                    this.settings.setLong(actItem.getName(), new Long(strVal));
                }
            } else if (actItem.getType() == ParameterType.BOOLEAN) {
                // boolVal is null unless the component was a checkbox.
                this.settings.setBoolean(actItem.getName(), boolVal);
            } else if (actItem.getType() == ParameterType.STRING) {
                // Empty text is stored as an empty string, not null.
                this.settings.setString(actItem.getName(), strVal);
            } else if (actItem.getType() == ParameterType.MULTIPLE_CHOICE) {
                try {
                    // With no button selected the index equals the number of choices, for example
                    // 3 for three choices. Whatever setChoiceIndex throws is printed and skipped.
                    this.settings.setChoiceIndex(actItem.getName(), getSelectedIndex(actItem.getName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                new Exception("Unknown setting type: " + actItem.getType()).printStackTrace();
            }
        }

        // close the dialog
        this.setVisible(false);
    }

    /**
     * Determine the selected choice of a definition of type 'multiple choice'
     * 
     * @return returns the index of the selected choice, 0 if there are no buttons for the definition
     *         and the number of buttons if none is selected
     */
    private int getSelectedIndex(String optionDefinitionName) {
        List buttonsList = (List) this.choiceButtons.get(optionDefinitionName);
        if (buttonsList == null) {
            return 0;
        }

        int ret = 0;
        for (Iterator it = buttonsList.iterator(); it.hasNext();) {
            StyledRadioButton actButton = (StyledRadioButton) it.next();
            if (actButton.isSelected()) {
                return ret;
            }
            ret++;
        }
        return ret;
    }

    /**
     * Keep only digits in the textfield we get
     * 
     * @param _text
     *            the text field to use
     */
    private static void keepDigitsOnly(StyledTextField _text) {
        // remove all characters that are not digits
        String sVal = _text.getText();
        // For example, "12a3" becomes "123".
        StringBuffer buff = new StringBuffer();
        boolean changed = false;
        for (int i = 0; i < sVal.length(); ++i) {
            if (Character.isDigit(sVal.charAt(i))) {
                buff.append(sVal.charAt(i));
            } else {
                changed = true;
            }
        }
        // The text is only replaced when something was removed, so unchanged input keeps its
        // state.
        if (changed) {
            _text.setText(buff.toString());
        }
    }

    /**
     * True unless confirm ran. Check it after the modal dialog returns.
     */
    public final boolean isCancelled() {
        return cancelled;
    }

    // ESC closes the dialog, ENTER confirms the settings
    void handleKeyPressed(KeyEvent event) {
        // ESC hides the dialog without writing anything, so cancelled stays true.
        if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
            setVisible(false);
        }
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            confirm();
        }
    }

    /**
     * Hides the dialog without writing; cancelled stays true.
     */
    void cancel() {
        setVisible(false);
    }

    void filterDigitsOnKey(KeyEvent event) {
        // The event source must be a StyledTextField, or the cast fails.
        keepDigitsOnly((StyledTextField) event.getSource());
    }

    void filterDigitsOnMouse(MouseEvent event) {
        keepDigitsOnly((StyledTextField) event.getSource());
    }

    // let the user choose a directory or file for the given item and show it in its text field
    void browse(OptionDefinition item) {
        // Only updates the text field. The settings change in confirm.
        if (item.getType() == ParameterType.DIR) {
            File file = null;
            if (item.getValue() != null) {
                file = new File(item.getValueAsString());
            }
            DirectorySelectionDialog chooser = new DirectorySelectionDialog(this, file, item.getLabel(), true, 500, 700);
            chooser.setVisible(true);
            if (chooser.getSelectedDirectory() != null) {
                ((StyledTextField) components.get(item.getName())).setText(chooser.getSelectedDirectory().getAbsolutePath());
            }
        } else if (item.getType() == ParameterType.INPUT_FILE) {
            File file = null;
            try {
                if (item.getValue() != null) {
                    // The file choosers start in the parent folder of the current value. A null
                    // folder or a failure falls back to JFileChooser's default folder.
                    file = new File(item.getValueAsString()).getParentFile();
                }
            } catch (Exception e) {
            }
            JFileChooser chooser = new JFileChooser(file);
            chooser.setDialogTitle(item.getLabel());
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
                ((StyledTextField) components.get(item.getName())).setText(chooser.getSelectedFile().getAbsolutePath());
            }
        } else if (item.getType() == ParameterType.OUTPUT_FILE) {
            File file = null;
            try {
                if (item.getValue() != null) {
                    file = new File(item.getValueAsString()).getParentFile();
                }
            } catch (Exception e) {
            }
            JFileChooser chooser = new JFileChooser(file);
            chooser.setDialogTitle(item.getLabel());
            if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
                ((StyledTextField) components.get(item.getName())).setText(chooser.getSelectedFile().getAbsolutePath());
            }
        }
    }

    void selectChoice(String optionDefinitionName, int index) {
        List buttonsList = (List) choiceButtons.get(optionDefinitionName);
        // Unknown names are ignored. The index must lie within the list, or get throws
        // IndexOutOfBoundsException.
        if (buttonsList != null) {
            ((StyledRadioButton) buttonsList.get(index)).setSelected(true);
        }
    }
}

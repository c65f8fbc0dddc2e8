package de.renlezo.generalclasses.gui;

import de.renlezo.generalclasses.core.Log;
import de.renlezo.generalclasses.layout.TableLayout;
import de.renlezo.generalclasses.styledcomponents.gui.StyledFrame;
import de.renlezo.generalclasses.styledcomponents.gui.StyledButton;
import de.renlezo.generalclasses.styledcomponents.gui.StyledCheckBox;
import de.renlezo.generalclasses.styledcomponents.gui.StyledDialog;
import de.renlezo.generalclasses.styledcomponents.gui.StyledLabel;
import de.renlezo.generalclasses.styledcomponents.gui.StyledLayoutWrapper;
import de.renlezo.generalclasses.styledcomponents.gui.StyledPanel;
import de.renlezo.generalclasses.styledcomponents.gui.StyledScrollPane;
import de.renlezo.generalclasses.styledcomponents.gui.StyledTextArea;
import de.renlezo.generalclasses.styledcomponents.gui.StyleableComponent;
import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;

import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * This class can be used to show an error message with a possible stack trace in a dialog.
 */
public class ErrorDialog extends StyledDialog {
    private StyledLabel messageLabel;
    private StyledTextArea detailsTextArea;
    // the OK button
    private StyledButton okButton;
    /**
     * Package-private, like detailsPanel, because DetailsButtonActionListener changes its text and
     * visibility.
     */
    StyledButton detailsButton;
    private StyledScrollPane scrollPane = null;
    /**
     * May stay null. The details text is then empty.
     */
    private Throwable exception = null;
    StyledPanel detailsPanel;
    StyledCheckBox locationDetailsCheckBox;

    // initialize the ErrorDialog with the given data
    private ErrorDialog(StyleableComponent parent, String title, String message,
            Throwable exception) {
        super("errorDialog", parent, true);
        final ErrorDialog dialog = this;

        this.getStyledContentPane().setLayout(new BorderLayout());

        // the top panel
        StyledLayoutWrapper contentPane = this.getStyledContentPane();
        // the panel for the heading and the button
        StyledPanel headingAndButtons = new StyledPanel("headingAndButtonsPanel", new BorderLayout());
        // the panel which contains the error icon and the error message
        StyledPanel headingPanel = new StyledPanel("headingPanel", new TableLayout(
                new int[] { -1 }, new int[] { 10, 40 }, 0, 0, 10, 0));
        messageLabel = new StyledLabel("messageLabel");
        messageLabel.setIcon(UIManager.getIcon("OptionPane.errorIcon"));
        messageLabel.setIconTextGap(10);
        messageLabel.setPreferredSize(TableLayout.MAX_SIZE);

        // add it to the panel
        headingPanel.add(new StyledLabel("emptyLabel", ""));
        // Cells are filled in order, so the empty label takes the 10-high top row and the message
        // the 40-high row below it.
        headingPanel.add(messageLabel);
        // Each focusable part gets its own ESC listener because key events go to the component
        // with focus.
        messageLabel.addKeyListener(new MessageLabelKeyListener(dialog));
        // add the panel to our parent
        headingAndButtons.add(headingPanel, BorderLayout.PAGE_START);

        final StyledPanel buttonPanel = new StyledPanel("ButtonPanel", new FlowLayout(FlowLayout.CENTER));
        okButton = new StyledButton("okButton", "OK");
        okButton.addActionListener(new OkButtonActionListener(dialog));
        okButton.addKeyListener(new OkButtonKeyAdapter(dialog));
        buttonPanel.add(okButton);

        detailsButton = new StyledButton("detailsButton", "Details >>");
        detailsButton.addActionListener(new DetailsButtonActionListener(dialog));
        detailsButton.addKeyListener(new DetailsButtonKeyAdapter(dialog));
        buttonPanel.add(detailsButton);
        headingAndButtons.add(buttonPanel, BorderLayout.PAGE_END);

        contentPane.addComponent(headingAndButtons, BorderLayout.PAGE_START);

        contentPane = this.getStyledContentPane();
        // the panel which shows the stack trace (with all the stuff around it)
        detailsPanel = new StyledPanel("detailsPanel", new BorderLayout());
        // the text area which holds the stack trace
        detailsTextArea = new StyledTextArea("detailsTextArea");
        detailsTextArea.setEditable(false);
        // the scroll pane
        scrollPane = new StyledScrollPane("scrollPane", detailsTextArea);
        detailsPanel.add(scrollPane, BorderLayout.CENTER);
        // create the checkbox
        locationDetailsCheckBox = new StyledCheckBox("locationDetailsCheckBox", "Show location details");
        // Toggling rebuilds the details text in the chosen format.
        locationDetailsCheckBox.addActionListener(new LocationCheckBoxActionListener(dialog));
        locationDetailsCheckBox.addKeyListener(new CheckBoxKeyListener(dialog));
        // add the checkbox to the panel
        detailsPanel.add(locationDetailsCheckBox, BorderLayout.PAGE_START);
        // set the initial state of the check box
        locationDetailsCheckBox.setSelected(false);
        // the stack trace is hidden by default
        detailsPanel.setVisible(false);
        // add the panel to our parent
        contentPane.addComponent(detailsPanel, BorderLayout.CENTER);

        // add the listener for ESC key
        this.addKeyListener(new DialogKeyAdapter(dialog));
        // Closing through the window frame disposes the dialog like OK does. The ESC listeners
        // only hide it.
        this.addWindowListener(new WindowCloseAdapter(dialog));

        okButton.requestFocus();

        // Must be set before updateStackTrace below, which reads this field.
        this.exception = exception;
        this.setTitle(title);
        this.setResizable(false);

        updateStackTrace(locationDetailsCheckBox.isSelected());

        // set the message text
        messageLabel.setText(message);
        // The tooltip repeats the message for text too long to show fully in the label.
        messageLabel.setToolTipText(message);

        // set the initial size of the dialog
        setSize(800, 500);

        // set the dialog location
        // Centring with the expanded 800x500 size and then shrinking keeps the top left corner in
        // place. When the details are opened later, the 500-high window then fills the centred
        // area.
        setLocationRelativeTo(null);
        // 800x120 is the collapsed size. DetailsButtonActionListener switches between 800x120 and
        // 800x500, so keep these numbers in sync.
        setSize(800, 120); // the window is sized to the smallest size
        setResizable(true);
    }

    /**
     * Hides and then disposes the dialog. Used by OK and by the window close button.
     */
    final void closeDialog() {
        // hide ourselves
        setVisible(false);
        // free up resources
        dispose();
    }

    /**
     * Display the dialog with the given heading (details come from the exception)
     * 
     * @param parent
     *            the parent frame
     * @param title
     *            the title of the dialog
     * @param message
     *            the error message to display in the dialog (heading)
     * @param exception
     *            the exception to display
     * @param printStackTrace
     *            make true to force to print stack trace also to console
     */
    public static void display(StyleableComponent parent, String title, String message, Throwable exception, boolean printStackTrace) {
        // A null exception is accepted: nothing is printed and the details stay empty.
        if (exception != null && printStackTrace) {
            exception.printStackTrace();
        }

        (new ErrorDialog(parent, title, message, exception)).setVisible(true);
    }

    /**
     * Display the dialog with the given heading (details come from the exception) and also logs the exception
     * 
     * @param parent
     *            the parent frame
     * @param title
     *            the title of the dialog
     * @param message
     *            the error message to display in the dialog (heading)
     * @param printConsole
     *            not used
     * @param exception
     *            the exception to display
     */
    public static void displayLogged(StyleableComponent parent, String title, String message, boolean printConsole, Throwable exception) {
        // Always logs. The printConsole flag has no effect.
        Log.logException(exception);

        (new ErrorDialog(parent, title, message, exception)).setVisible(true);
    }

    /**
     * Fills the details area from the exception. Without location details it shows one line per
     * throwable in the cause chain, each after the first prefixed "Caused by: ". For example,
     * Exception("a", Exception("b")) gives "java.lang.Exception: a" and "Caused by:
     * java.lang.Exception: b". With location details it shows the full printStackTrace output. A
     * null exception leaves the text empty in both modes.
     */
    private void updateStackTrace(boolean addLocationDetails) {
        // construct the text from the exception
        StringBuffer text = new StringBuffer();
        Throwable temp = exception;
        boolean firstShown = true;
        if (!addLocationDetails) {
            // list the exception and all its causes
            while (temp != null) {
                if (!firstShown) {
                    text.append("Caused by: ");
                }
                firstShown = false;

                text.append(temp.toString());
                text.append("\n");
                temp = temp.getCause();
            }
        } else if (exception != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Auto-flush pushes each line printStackTrace writes into the stream before toString
            // reads it.
            PrintWriter out = new PrintWriter(stream, true);
            exception.printStackTrace(out);
            // Decodes the bytes with the platform default charset.
            text.append(stream.toString());
        }
        detailsTextArea.setText(text.toString());
    }

    /**
     * Manual demo: a styled parent window, then an error with a twelve-deep cause chain and a long
     * message.
     */
    public static void main(String[] args) {
        StyledFrame parent = new StyledFrame("Test", null);
        parent.setTitle("test");
        parent.setSize(200, 200);
        parent.setLocationRelativeTo(null);
        StyleSheet style;
        try {
            style = StyleSheet.load(new File("styles/Heat_002.csd"), null);
        } catch (Exception e1) {
            e1.printStackTrace();
            // Stops without showing anything if the style sheet cannot be loaded.
            return;
        }
        parent.setStyle("", style);
        parent.setVisible(true);
        parent.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        display(parent, "Error occured", "There is an XYZ Problem",
                new Exception("Error.... bla",
                new Exception("bla....",
                new Exception("There is an XYZ Problem!There is an XYZ ProblemThere is an XYZ ProblemThere is an XYZ ProblemThere is an XYZ ProblemThere is an XYZ ProblemThere is an XYZ ProblemThere is an XYZ Problem",
                new Exception("sdfdsfd",
                new Exception("gmdfgdfg",
                new Exception("sdfdsfdfd",
                new Exception("23",
                new Exception("sfdsfdf",
                new Exception("sdfsdfdsf",
                new Exception("sdfdfdf", new Exception("fdfdsfv df", new Exception("sdfdfdfdf")))))))))))), false);
        // Ends the program once display returns.
        System.exit(0);
    }

    // refresh the details text and the styles after the location details check box was toggled
    void locationDetailsChanged() {
        updateStackTrace(locationDetailsCheckBox.isSelected());
        locationDetailsCheckBox.refreshStyle();
        refreshStyle();
    }
}

/*
 * A dialog that edits one script, with a text area for its content, a table of its parameters and
 * a table of painting functions whose selection inserts a call at the caret. Without a script item
 * it starts from a template and marks itself new, so the first save asks for a name. The package's
 * listener classes work directly on its package-private fields: they change script, set modified
 * and call updateParametersTable. Closing compares savedText with the text area and checks
 * modified to decide whether to warn. Each successful save writes through the AppState and
 * refreshes the main frame's script table.
 */
package de.renlezo.brightpaint.ui;

import de.renlezo.brightpaint.controller.ScriptMethodInfo;
import de.renlezo.brightpaint.model.AppState;
import de.renlezo.brightpaint.model.DefaultDirectory;
import de.renlezo.brightpaint.model.Parameter;
import de.renlezo.brightpaint.model.ScriptItem;
import de.renlezo.generalclasses.core.ImageUtil;
import de.renlezo.generalclasses.styledcomponents.gui.DialogAnswer;
import de.renlezo.generalclasses.styledcomponents.gui.ErrorReporter;
import de.renlezo.generalclasses.styledcomponents.gui.OptionType;
import de.renlezo.generalclasses.styledcomponents.gui.StyledButton;
import de.renlezo.generalclasses.styledcomponents.gui.StyledDialog;
import de.renlezo.generalclasses.styledcomponents.gui.StyledOptionPane;
import de.renlezo.generalclasses.styledcomponents.gui.StyledPanel;
import de.renlezo.generalclasses.styledcomponents.gui.StyledSplitPane;
import de.renlezo.generalclasses.styledcomponents.gui.StyledToolBar;
import de.renlezo.generalclasses.styledcomponents.gui.StyleableComponent;
import de.renlezo.generalclasses.styledcomponents.table.StyledTablePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public final class ScriptEditor extends StyledDialog {
	/**
	 * The edited text; script content is copied from it only by save, saveAs and runScript.
	 */
	JTextArea textArea;
	AppState scriptStore;
	/**
	 * The item being edited. Parameter and icon changes go straight into this object, while the
	 * text waits for a save or run.
	 */
	ScriptItem script;
	StyledTablePanel parametersTable;
	/**
	 * True only while an editor opened without an item has not been saved successfully; it makes
	 * save ask for a name.
	 */
	boolean newScript = false;
	ErrorReporter errorHandler;
	MainFrame mainFrame;
	StyledTablePanel methodInfoTable;
	/**
	 * The content as last loaded or saved, compared with the text area when the window closes.
	 */
	String savedText;
	/**
	 * Set by parameter and icon changes, which the text comparison cannot see, and cleared by a
	 * successful save or save as.
	 */
	boolean modified = false;
	
	public ScriptEditor(StyleableComponent parent, ScriptItem scriptItem, AppState scriptStore, ErrorReporter errorHandler, MainFrame mainFrame){
		super("ScriptEditor", parent);
		this.scriptStore = scriptStore;
		this.errorHandler = errorHandler;
		this.mainFrame = mainFrame;
		
		// A null item yields a script named "new Script" with a template main function and an
		// empty, mutable parameter list.
		if (scriptItem == null){
			List<Parameter> listParameter = new ArrayList<Parameter>();
			script = new ScriptItem("new Script", "function main(){\n   // your code here...\n}", listParameter);
			newScript = true;
		} else {
			script = scriptItem;
		}
		
		// Starting equal to the loaded content lets an untouched editor close without a prompt.
		savedText = script.getContent();
		
		StyledPanel mainPanel = new StyledPanel("mainPanel", new BorderLayout());
		{ //script panel
			getStyledContentPane().setLayout(new BorderLayout());
			{ //toolbar
				StyledToolBar toolBar = new StyledToolBar("toolBar");

				{ //save button
					StyledButton button = new StyledButton("saveButton", "Save");

					button.addActionListener(new SaveScriptListener(this));
					toolBar.add(button);
				}

				{ //save as button
					StyledButton button = new StyledButton("saveAsButton", "Save As");

					button.addActionListener(new SaveScriptAsListener(this));
					toolBar.add(button);
				}

				{ //run script button
					StyledButton button = new StyledButton("runButton", "Run");

					button.addActionListener(new RunScriptListener(this));
					toolBar.add(button);
				}

				{ //set icon button
					StyledButton button = new StyledButton("iconButton", "Set Icon...");

					button.addActionListener(new SetIconListener(this));
					toolBar.add(button);
				}
				getStyledContentPane().addComponent(toolBar, BorderLayout.PAGE_START);
			}

			
			{ 
				//center panel: monospaced text area
				StyledPanel textAreaPanel = new StyledPanel("textAreaPanel", new BorderLayout());
				
				textArea = new JTextArea();
				JScrollPane scrollPane = new JScrollPane(textArea);
				textAreaPanel.add(scrollPane, BorderLayout.CENTER);
				textArea.setText(script.getContent());
				Font monoFont = new Font("Monospaced", Font.PLAIN, 12);
				textArea.setFont(monoFont);
				// The window listener requests focus again when the window opens.
				textArea.requestFocusInWindow();
				mainPanel.add(textAreaPanel, BorderLayout.CENTER);
			}
		}

		// This call reads scriptStore, so it must come after scriptStore is assigned above.
		Component methodInfoPanel = createMethodInfoPanel();

		StyledSplitPane textSplitPane = new StyledSplitPane("mainSplitPane", JSplitPane.HORIZONTAL_SPLIT, mainPanel, methodInfoPanel);
		textSplitPane.setDividerLocation(500);
		
		StyledPanel propertiesPanel = new StyledPanel("propertiesPanel", new BorderLayout());
		{ //parameters panel
			StyledPanel parametersPanel = new StyledPanel("parametersPanel", new BorderLayout());
			parametersPanel.setBorder(new TitledBorder("Parameters"));
			{ //toolbar
				StyledToolBar toolBar = new StyledToolBar("parameterToolBar");
				toolBar.setFloatable(false);
				{ //edit parameter button
					StyledButton button = new StyledButton("editParameter", "Edit");

					button.addActionListener(new EditParameterListener(this));
					toolBar.add(button);
				}

				{ //add parameter button
					StyledButton button = new StyledButton("addParameter", "Add");

					button.addActionListener(new AddParameterListener(this));
					toolBar.add(button);
				}

				{ //remove parameter button
					StyledButton button = new StyledButton("removeParameter", "Remove");

					button.addActionListener(new RemoveParameterListener(this));
					toolBar.add(button);
				}
				{ //move up parameter button
					StyledButton button = new StyledButton("removeParameter", "Up");

					button.addActionListener(new MoveParameterUpListener(this));
					toolBar.add(button);
				}
				{ //move down parameter button
					StyledButton button = new StyledButton("removeParameter", "Down");

					button.addActionListener(new MoveParameterDownListener(this));
					toolBar.add(button);
				}

				parametersPanel.add(toolBar, BorderLayout.PAGE_START);
			}
			// Each row also stores its Parameter as the row object, which the Edit, Remove and
			// move handlers read back through getSelectedRowObject.
			parametersTable = new StyledTablePanel("parametersTable", new String[] {"Type", "Variable Name", "Parameter Description"});
			parametersTable.setAutoResize(false);
			parametersPanel.add(parametersTable, BorderLayout.CENTER);

			propertiesPanel.add(parametersPanel, BorderLayout.CENTER);
		}
		

		// Parameters sit in the top part, 100 pixels high at first, above the text and function
		// split.
		StyledSplitPane mainSplitPane = new StyledSplitPane("mainSplitPane", JSplitPane.VERTICAL_SPLIT, propertiesPanel, textSplitPane);
		mainSplitPane.setDividerLocation(100);


		getStyledContentPane().addComponent(mainSplitPane, BorderLayout.CENTER);

		// Paired with DO_NOTHING_ON_CLOSE below, this leaves hiding the window entirely to the
		// listener. Without that pairing the dialog would hide before the unsaved-changes prompt
		// could stop it.
		addWindowListener(new ScriptEditorWindowListener(this));

		// Fills the table once, because the listeners refresh it only after later changes.
		updateParametersTable();
		
		this.setDefaultCloseOperation(StyledDialog.DO_NOTHING_ON_CLOSE);

		this.setTitle("Script Editor");
		this.setSize(1000, 700);
	}
	
	/**
	 * Sizes the table to the parameter count and writes row i from the i-th parameter, so row
	 * indexes equal list indexes, which moveSelectedParameter relies on. String concatenation
	 * turns a null type, name or description into the text "null". An exception stops the loop and
	 * is reported, leaving the rows after it as they were.
	 */
	final void updateParametersTable(){
		List<Parameter> listParameters = this.script.getParameters();
		this.parametersTable.ensureRowCount(listParameters.size());
		int index = 0;
		try {
			for (Parameter p : listParameters){
				this.parametersTable.setValueAt("" + p.type, index, 0);
				this.parametersTable.setValueAt("" + p.getVariableName(), index, 1);
				this.parametersTable.setValueAt("" + p.getDescription(), index, 2);
				this.parametersTable.setTooltip(index, p.getDescription());
				this.parametersTable.setRowValue(index, p);
				index++;
			}
			
		} catch (Exception e){
			this.errorHandler.showProgramError(new Exception("Could not update parameters table", e));
		}		
	}
	
	/**
	 * Adds one row per ScriptMethodInfo, with the info as the row object. rowNumber follows the
	 * appended rows so each tooltip lands on its own row. A failure is reported, and the panel
	 * still returns with the rows added so far.
	 */
	private Component createMethodInfoPanel(){
		StyledPanel scriptMethodInfoPanel = new StyledPanel("scriptMethodInfoPanel", new BorderLayout());
		scriptMethodInfoPanel.setBorder(new TitledBorder("Painting Functions:"));
		
		this.methodInfoTable = new StyledTablePanel("methodInfoTable", new String[]{"Call", "Description"});
		// Each completed selection inserts the chosen call into the text.
		this.methodInfoTable.addSelectionListener(new InsertCallListener(this));

		this.methodInfoTable.setPreferredColumnWidth(0, 300);
		this.methodInfoTable.setPreferredColumnWidth(1, 500);
		this.methodInfoTable.setAutoResize(false);
		try {
			int rowNumber = 0;
			for (ScriptMethodInfo info : this.scriptStore.getScriptInfos()){
				List<Object> rowValues = new ArrayList<Object>();
				rowValues.add(info.getCall());
				rowValues.add(info.getDescription());
				this.methodInfoTable.addRow(rowValues, info);
				this.methodInfoTable.setTooltip(rowNumber, info.getDescription());
				rowNumber++;
			}
		} catch (Exception e) {
			this.errorHandler.showProgramError(new Exception("Could not update method info items table"));
		}
		scriptMethodInfoPanel.add(this.methodInfoTable, BorderLayout.CENTER);
		return scriptMethodInfoPanel;
	}
	
	/** moves the selected parameter one row up if direction is negative, otherwise one row down */
	final void moveSelectedParameter(int direction){
		Parameter selectedParameter = (Parameter) this.parametersTable.getSelectedRowObject();
		if (selectedParameter != null){
			// Only the first selected row is moved. For example, with 3 parameters and row 2
			// selected, direction 1 gives index 3, which is out of range, so nothing changes;
			// direction -1 gives 1 and swaps rows 2 and 1. Direction 0 counts as down.
			int index = this.parametersTable.getSelectedRows()[0];
			int newIndex = index + 1;
			if (direction < 0){
				newIndex = index - 1;
			}
			if (newIndex >= 0 && newIndex < this.script.getParameters().size()){
				this.modified = true;
				this.script.swapParameters(index, newIndex);
				this.updateParametersTable();
			}
		}
	}
	
	/** inserts the call of the selected painting function at the caret position */
	final void insertSelectedMethodCall(){
		// Splits the text at the caret and puts the call between the two parts, then places the
		// caret just after it. For example, with caret 5 in "abcdefgh" and the call "line()", the
		// result is "abcdeline()fgh" with the caret at 11.
		ScriptMethodInfo info = (ScriptMethodInfo) this.methodInfoTable.getSelectedRowObject();
		if (info != null){
			int caretPosition = this.textArea.getCaretPosition();
			String textBefore = this.textArea.getText().substring(0, caretPosition);
			String textAfter = this.textArea.getText().substring(caretPosition);
			this.textArea.setText(textBefore + info.getCall() + textAfter);
			this.textArea.setCaretPosition(caretPosition + info.getCall().length());
		}
	}
	
	/**
	 * Only a new script asks for a name. A cancelled input returns null and aborts, and for an
	 * existing name any answer but YES aborts too. On a failed store the method returns with
	 * savedText, modified and newScript unchanged, so closing still warns and the next save asks
	 * for a name again.
	 */
	final void save(){
		if (this.newScript){
			String name = StyledOptionPane.showTextInput(this, "New Name");
			if (name == null){
				return;
			}
			if (this.scriptStore.hasScript(name) && StyledOptionPane.showOptionDialog(this, "Overwrite script with name '" + name + "'?", "Overwrite Script", OptionType.YES_NO_OPTION) != DialogAnswer.YES){
				return;
			}
			this.script.setName(name);
		}
		this.script.setContent(this.textArea.getText());
		try {
			this.scriptStore.saveScript(this.script);
		} catch (Exception e){
			this.errorHandler.showProgramError(new Exception("Could not save script item '" + this.script.getName() + "'", e));
			return;
		}
		this.savedText = this.textArea.getText();
		this.modified = false;
		this.mainFrame.updateScriptTable();
		this.newScript = false;
	}
	
	/**
	 * Proposes the current name and renames this same item, so the editor then edits the script
	 * under its new name. Picking the current name also triggers the overwrite question, since
	 * hasScript finds it. Declining leaves everything unchanged.
	 */
	final void saveAs(){
		String name = StyledOptionPane.showTextInput(this, "New Name", this.script.getName());
		if (name == null){
			return;
		}
		if (!this.scriptStore.hasScript(name) || StyledOptionPane.showOptionDialog(this, "Overwrite script with name '" + name + "'?", "Overwrite Script", OptionType.YES_NO_OPTION) == DialogAnswer.YES){
			this.script.setName(name);
			this.script.setContent(this.textArea.getText());
			try {
				this.scriptStore.saveScript(this.script);
			} catch (Exception e){
				this.errorHandler.showProgramError(new Exception("Could not save script item '" + this.script.getName() + "'", e));
				return;
			}
			this.savedText = this.textArea.getText();
			this.modified = false;
			this.mainFrame.updateScriptTable();
		}
	}
	
	/**
	 * Runs the current text without saving it, asking for the parameters as a run from the
	 * script table does. savedText is left as is, so the close prompt still sees unsaved edits.
	 */
	final void runScript(){
		this.script.setContent(this.textArea.getText());
		this.mainFrame.askParametersAndRun(this.script);
	}
	
	/**
	 * Opens in the remembered icon directory. The chosen file is scaled to 16 by 16 pixels and
	 * stored on the script as its icon, but is not saved to the store. modified is set so that
	 * closing warns, and the main frame's table is refreshed at once.
	 */
	final void chooseIcon(){
		JFileChooser chooser = new JFileChooser(this.scriptStore.getFileSetting(DefaultDirectory.OPEN_SCRIPT_ICON_DEFAULT_DIR));
		int result = chooser.showOpenDialog(this);
		if (result == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null){
			// The directory is remembered before reading, so it is kept even when the image cannot
			// be read.
			this.scriptStore.setFileSetting(DefaultDirectory.OPEN_SCRIPT_ICON_DEFAULT_DIR, chooser.getSelectedFile().getParentFile());
			Image image;
			try {
				image = ImageIO.read(chooser.getSelectedFile());
			} catch (Exception e){
				this.errorHandler.showProgramError(new Exception("Could not read image '" + chooser.getSelectedFile().getAbsolutePath() + "'", e));
				return;
			}
			BufferedImage icon;
			try {
				// ImageIO.read returns null for a format it has no reader for; this check turns
				// that case into the scaling error.
				if (image == null){
					throw new Exception("Source image is null![EasyImage.scaleImage]");
				}
				icon = ImageUtil.toBufferedImage(new ImageIcon(image.getScaledInstance(16, 16, Image.SCALE_FAST)).getImage());
			} catch (Exception e){
				this.errorHandler.showProgramError(new Exception("Could not scale image", e));
				return;
			}
			this.modified = true;
			this.script.setIcon(icon);
			this.mainFrame.updateScriptTable();
			StyledOptionPane.showMessage(this, "The icon has been set");
		}
	}
	
}

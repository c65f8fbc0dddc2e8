/*
 * Builds the main window of a layered, animated image editor and keeps its tables, previews and
 * undo buttons in step with the shared AppState model. The constructor creates the model, script
 * runner and undo history, nests the panels in split panes, and hands this frame to listener
 * objects for the buttons, tables and drawing canvas. Adding, removing and moving layers or
 * frames, and script runs, first record the current image in the undo history, then change the
 * model, then refresh the tables, repaint the canvas and update the undo and redo buttons.
 * Collecting script parameters is a small state machine held in pendingScript: enterNextParameter
 * asks for values by dialog, pauses for mouse positions until imageViewerMouseClicked supplies
 * them, and runs the script once nothing is pending.
 */
package de.renlezo.brightpaint.ui;

import de.renlezo.brightpaint.model.AppState;
import de.renlezo.brightpaint.model.AnimatedImage;
import de.renlezo.brightpaint.model.DefaultDirectory;
import de.renlezo.brightpaint.model.Layer;
import de.renlezo.brightpaint.model.Parameter;
import de.renlezo.brightpaint.model.ParameterType;
import de.renlezo.brightpaint.model.ScriptItem;
import de.renlezo.brightpaint.model.UndoHistory;
import de.renlezo.brightpaint.model.WindowSetting;
import de.renlezo.brightpaint.controller.Integers;
import de.renlezo.brightpaint.controller.ScriptRunner;
import de.renlezo.brightpaint.ui.widgets.ColorSwatch;
import de.renlezo.brightpaint.ui.widgets.DrawingCanvas;
import de.renlezo.brightpaint.ui.widgets.FontPreview;
import de.renlezo.brightpaint.ui.widgets.StrokePreview;
import de.renlezo.generalclasses.core.Log;
import de.renlezo.generalclasses.core.GeneralUtils;
import de.renlezo.generalclasses.core.SettingsStore;
import de.renlezo.generalclasses.gui.EasySettingsDialog;
import de.renlezo.generalclasses.styledcomponents.gui.ComponentCell;
import de.renlezo.generalclasses.styledcomponents.gui.DialogAnswer;
import de.renlezo.generalclasses.styledcomponents.gui.DialogMessageType;
import de.renlezo.generalclasses.styledcomponents.gui.StyledFrame;
import de.renlezo.generalclasses.styledcomponents.gui.ErrorReporter;
import de.renlezo.generalclasses.styledcomponents.gui.StyledButton;
import de.renlezo.generalclasses.styledcomponents.gui.StyledLayoutWrapper;
import de.renlezo.generalclasses.styledcomponents.gui.StyledOptionPane;
import de.renlezo.generalclasses.styledcomponents.gui.OptionType;
import de.renlezo.generalclasses.styledcomponents.gui.StyledPanel;
import de.renlezo.generalclasses.styledcomponents.gui.StyledSplitPane;
import de.renlezo.generalclasses.styledcomponents.gui.StyledToolBar;
import de.renlezo.generalclasses.styledcomponents.table.StyledTablePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public final class MainFrame extends StyledFrame
{

  /**
   * Canvas that paints the model's current image and holds the points marked for mouse parameters;
   * runScript clears them and imageViewerMouseClicked adds one per click.
   */
  DrawingCanvas imageViewer;

  /**
   * Output area handed to the script runner on every run; runScript moves its caret to the end
   * afterwards so the newest output stays in view.
   */
  private JTextArea messageArea;

  /**
   * Each row's row value is the script name, which the click, edit, delete and rename methods read
   * back and pass to the model's script lookups.
   */
  StyledTablePanel scriptTable;
  /**
   * Each row's row value is the layer index as an Integer; the layer methods cast
   * getSelectedRowObject back to Integer.
   */
  StyledTablePanel layerTable;
  /**
   * Each row's row value is the frame index as an Integer, read back by selectFrame,
   * removeSelectedFrame and moveSelectedFrame.
   */
  StyledTablePanel frameTable;

  /**
   * Shared with the model and the script editors, so errors from all of them use the same
   * reporting.
   */
  ErrorReporter errorReporter;
  AppState model;
  ScriptRunner scriptRunner;
  /**
   * Wraps the status bar; it shows result messages and is set busy while a script waits for a
   * click on the image.
   */
  ProgressController progressController;

  private ColorSwatch colorView;
  private StrokePreview strokeView;
  private FontPreview fontView;

  /**
   * Script whose parameters are being collected, or null when no parameter run is active.
   * askParametersAndRun sets it; a cancelled dialog, an unknown parameter type or a finished click
   * run sets it back to null.
   */
  ScriptItem pendingScript = null;

  /**
   * Kept as fields, unlike the other buttons, so updateUndoRedoButtons can enable and disable them
   * after each change.
   */
  private StyledButton undoButton;
  private StyledButton redoButton;

  /**
   * Stores snapshots of the current image; undo hands the current image in and receives the
   * earlier one back.
   */
  UndoHistory undoHistory;

  public MainFrame()
  {
    super("MainFrame", null);

    // The reporter is created first because the model constructor takes it and the catch block
    // below needs it to show a failed start.
    errorReporter = new ErrorReporter(MainFrame.this);

    try
    {
      // Every later step reads the model, so when it cannot be built the error is shown and the
      // process exits instead of building a window without it.
      model = new AppState(errorReporter);
    }
    catch (Exception e)
    {
      errorReporter.showProgramError(new Exception("Could not initialize main model", e));
      System.exit(0);
    }

    // The runner works on the same model the canvas paints, so a script's changes to the image
    // show up without copying anything back.
    scriptRunner = new ScriptRunner(model);

    undoHistory = new UndoHistory();

    setDefaultCloseOperation(EXIT_ON_CLOSE);

    StyledLayoutWrapper tmpStyledLayoutWrapper = null;
    StyledButton tmpButton = null;

    // Left column: previews of the current color, stroke and font on top, the script table below
    // them.
    StyledPanel scriptAndSettingsPanel = new StyledPanel("scriptAndSettingsPanel", new BorderLayout());

    StyledPanel toolSelectionPanel = new StyledPanel("toolSelectionPanel", new FlowLayout(FlowLayout.CENTER));
    toolSelectionPanel.setBorder(new TitledBorder("Current Selection"));
    {

      StyledPanel colorViewPanel = new StyledPanel("colorViewPanel", new BorderLayout());
      colorViewPanel.setBorder(new TitledBorder("Color"));
      {
        toolSelectionPanel.add(colorViewPanel);
        colorView = new ColorSwatch();
        // The three previews start from the model's color, stroke and font; runScript sets them
        // again after each run because scripts can change these values.
        colorView.setColor(model.getColor());
        colorViewPanel.add(colorView);
      }

      StyledPanel strokeViewPanel = new StyledPanel("strokeViewPanel", new BorderLayout());
      strokeViewPanel.setBorder(new TitledBorder("Stroke"));
      {
        toolSelectionPanel.add(strokeViewPanel);
        strokeView = new StrokePreview();
        strokeView.setColor(model.getColor());
        strokeView.setStroke(model.getStroke());
        strokeViewPanel.add(strokeView);
      }

      StyledPanel fontViewPanel = new StyledPanel("fontViewPanel", new BorderLayout());
      fontViewPanel.setBorder(new TitledBorder("Font"));
      {
        toolSelectionPanel.add(fontViewPanel);
        fontView = new FontPreview();
        fontView.setColor(model.getColor());
        fontView.setFont(model.getFont());
        fontViewPanel.add(fontView);
      }

    }

    scriptAndSettingsPanel.add(toolSelectionPanel, BorderLayout.PAGE_START);

    StyledPanel functionsPanel = new StyledPanel("functionsPanel", new BorderLayout());
    functionsPanel.setBorder(new TitledBorder("Scripts"));
    {

      // Column 0 shows the icon; columns 1 and 2 hold the fixed texts RUN and EDIT, which
      // scriptTableClicked treats as buttons by column index, so the column order must stay as it
      // is.
      scriptTable = new StyledTablePanel("scriptsTable",
          new String[] { " ", "Run", "Edit", "Name" });
      scriptTable.setAutoResize(true);
      scriptTable.setColumnWidth(0, 16);
      scriptTable.setColumnWidth(1, 30);
      scriptTable.setColumnWidth(2, 30);
      scriptTable.setPreferredColumnWidth(3, 160);
      scriptTable.addClickListener(new ScriptTableClickListener(MainFrame.this));
      functionsPanel.add(scriptTable, BorderLayout.CENTER);

      StyledToolBar scriptPanelToolBar = new StyledToolBar("scriptPanelToolBar");
      scriptPanelToolBar.setFloatable(false);

      tmpButton = new StyledButton("addButton", "New");
      tmpButton.addActionListener(new NewScriptListener(MainFrame.this));
      scriptPanelToolBar.add(tmpButton);

      tmpButton = new StyledButton("editButton", "Edit");
      tmpButton.addActionListener(new EditScriptListener(MainFrame.this));
      scriptPanelToolBar.add(tmpButton);

      tmpButton = new StyledButton("deleteButton", "Delete");
      tmpButton.addActionListener(new DeleteScriptListener(MainFrame.this));
      scriptPanelToolBar.add(tmpButton);

      tmpButton = new StyledButton("deleteButton", "Rename");
      tmpButton.addActionListener(new RenameScriptListener(MainFrame.this));
      scriptPanelToolBar.add(tmpButton);

      functionsPanel.add(scriptPanelToolBar, BorderLayout.PAGE_START);

    }
    ;
    scriptAndSettingsPanel.add(functionsPanel, BorderLayout.CENTER);

    StyledPanel viewPanel = new StyledPanel("viewPanel", new BorderLayout());
    {
      // The canvas is built on the model and reports clicks through ImageClickListener, which is
      // how mouse-position parameters reach this frame.
      imageViewer = new DrawingCanvas(model);
      imageViewer.addListener(new ImageClickListener(MainFrame.this));
      viewPanel.add(imageViewer, BorderLayout.CENTER);
    }

    // The script column sits left of the canvas; this pane is in turn the left side of
    // rightSplitPane.
    StyledSplitPane leftSplitPanel = new StyledSplitPane("leftSplitPane", JSplitPane.HORIZONTAL_SPLIT,
        scriptAndSettingsPanel, viewPanel);

    StyledPanel layerPanel = new StyledPanel("layerPanel", new BorderLayout());
    layerPanel.setBorder(new TitledBorder("Layers"));
    {
      StyledToolBar layerToolBar = new StyledToolBar("layerToolBar");
      layerToolBar.setFloatable(false);

      tmpButton = new StyledButton("addButton", "Add");
      tmpButton.addActionListener(new AddLayerListener(MainFrame.this));
      layerToolBar.add(tmpButton);

      tmpButton = new StyledButton("removeButton", "Remove");
      tmpButton.addActionListener(new RemoveLayerListener(MainFrame.this));
      layerToolBar.add(tmpButton);

      tmpButton = new StyledButton("moveUpButton", "Up");
      // Up passes -1 and Down passes 1; moveSelectedLayer treats any negative direction as one
      // step towards index 0 and anything else as one step away from it.
      tmpButton.addActionListener(new MoveLayerListener(MainFrame.this, -1));
      layerToolBar.add(tmpButton);

      tmpButton = new StyledButton("moveDownButton", "Down");
      tmpButton.addActionListener(new MoveLayerListener(MainFrame.this, 1));
      layerToolBar.add(tmpButton);

      tmpButton = new StyledButton("moveDownButton", "Opacity...");
      tmpButton.addActionListener(new OpacityListener(MainFrame.this));
      layerToolBar.add(tmpButton);

      layerPanel.add(layerToolBar, BorderLayout.PAGE_START);

      {
        // Columns are index, size text, position and opacity; updateLayerTable fills columns 0, 1
        // and 3 and stores the index as row value.
        layerTable = new StyledTablePanel("layerTable", new String[] { "Layer", "Size", "Position", "Opacity" });
        layerTable.setColumnWidth(0, 40);
        layerTable.setColumnWidth(1, 50);
        layerTable.setColumnWidth(2, 50);
        layerTable.setColumnWidth(3, 50);
        // Both a selection listener and a click listener are registered, so the layer can change
        // through the keyboard as well as by clicking.
        layerTable.addSelectionListener(new LayerSelectionListener(MainFrame.this));
        layerTable.addClickListener(new LayerTableClickListener(MainFrame.this));
        layerPanel.add(layerTable);
      }

    }

    StyledPanel framePanel = new StyledPanel("framePanel", new BorderLayout());
    framePanel.setBorder(new TitledBorder("Animation Frames"));
    {
      StyledToolBar frameToolBar = new StyledToolBar("frameToolBar");
      frameToolBar.setFloatable(false);

      tmpButton = new StyledButton("addButton", "Add");
      tmpButton.addActionListener(new AddFrameListener(MainFrame.this));
      frameToolBar.add(tmpButton);

      tmpButton = new StyledButton("removeButton", "Remove");
      tmpButton.addActionListener(new RemoveFrameListener(MainFrame.this));
      frameToolBar.add(tmpButton);

      tmpButton = new StyledButton("moveUpButton", "Up");
      tmpButton.addActionListener(new MoveFrameListener(MainFrame.this, -1));
      frameToolBar.add(tmpButton);

      tmpButton = new StyledButton("moveDownButton", "Down");
      tmpButton.addActionListener(new MoveFrameListener(MainFrame.this, 1));
      frameToolBar.add(tmpButton);

      framePanel.add(frameToolBar, BorderLayout.PAGE_START);

      // A single column listing frame indexes; selecting or clicking a row makes that frame
      // current.
      frameTable = new StyledTablePanel("frameTable", new String[] { "Frame Index" });
      framePanel.add(frameTable, BorderLayout.CENTER);
      frameTable.addSelectionListener(new FrameSelectionListener(MainFrame.this));
      frameTable.addClickListener(new FrameTableClickListener(MainFrame.this));
    }

    // Layers above and frames below in the right column, split 200 pixels from the top.
    StyledSplitPane layerAndFramePanel = new StyledSplitPane("layerAndFramePanel", JSplitPane.VERTICAL_SPLIT,
        layerPanel, framePanel);
    layerAndFramePanel.setDividerLocation(200);
    StyledSplitPane splitPanel = new StyledSplitPane("rightSplitPane", JSplitPane.HORIZONTAL_SPLIT, leftSplitPanel,
        layerAndFramePanel);

    StyledPanel lowerPanel = new StyledPanel("messagesPanel", new BorderLayout());
    // Starts with a welcome line; scripts write their output into this area.
    messageArea = new JTextArea("");
    messageArea.setText("Welcome");
    lowerPanel.add(new JScrollPane(messageArea), BorderLayout.CENTER);

    StyledSplitPane mainSplitPane = new StyledSplitPane("mainSplitPane", JSplitPane.VERTICAL_SPLIT, splitPanel,
        lowerPanel);
    // Divider positions are pixels: with the default 1000 by 700 window, the upper part is 500
    // high, the right pane gives 750 to scripts plus canvas, of which 260 go to the script column,
    // leaving about 250 for layers and frames.
    mainSplitPane.setDividerLocation(500);

    leftSplitPanel.setDividerLocation(260);
    splitPanel.setDividerLocation(750);

    // The main split pane fills the center; the toolbar and status bar are added to the top and
    // bottom of the same wrapper below.
    getLayoutWrapper().setLayout(new BorderLayout());
    getLayoutWrapper().addComponent(mainSplitPane, BorderLayout.CENTER);

    tmpStyledLayoutWrapper = getLayoutWrapper();

    StyledToolBar toolBar = new StyledToolBar("toolBar");
    toolBar.setFloatable(false);

    tmpButton = new StyledButton("newButton", "New Image");
    tmpButton.addActionListener(new NewListener(MainFrame.this));
    toolBar.add(tmpButton);
    tmpButton = new StyledButton("openButton", "Open Image");
    tmpButton.addActionListener(new OpenListener(MainFrame.this));
    toolBar.add(tmpButton);
    tmpButton = new StyledButton("saveButton", "Save Image");
    tmpButton.addActionListener(new SaveImageListener(MainFrame.this));
    toolBar.add(tmpButton);

    toolBar.addSeparator();

    tmpButton = new StyledButton("saveButton", "Export To PNG");
    tmpButton.addActionListener(new SaveAsPngListener(MainFrame.this));
    toolBar.add(tmpButton);
    tmpButton = new StyledButton("saveButton", "Export To GIF");
    tmpButton.addActionListener(new SaveAsGifListener(MainFrame.this));
    toolBar.add(tmpButton);
    tmpButton = new StyledButton("saveButton", "Export To JPEG");
    tmpButton.addActionListener(new SaveAsJpegListener(MainFrame.this));
    toolBar.add(tmpButton);

    toolBar.addSeparator();
    undoButton = new StyledButton("undoButton", "Undo");
    undoButton.addActionListener(new UndoListener(MainFrame.this));
    toolBar.add(undoButton);
    redoButton = new StyledButton("redoButton", "Redo");
    redoButton.addActionListener(new RedoListener(MainFrame.this));
    toolBar.add(redoButton);

    toolBar.addSeparator();
    tmpButton = new StyledButton("copyButton", "Copy");
    tmpButton.addActionListener(new CopyListener(MainFrame.this));
    toolBar.add(tmpButton);
    tmpButton = new StyledButton("pasteButton", "Paste");
    tmpButton.addActionListener(new PasteListener(MainFrame.this));
    toolBar.add(tmpButton);

    toolBar.addSeparator();
    tmpButton = new StyledButton("propertiesButton", "Properties");
    tmpButton.addActionListener(new PropertiesListener(MainFrame.this));
    toolBar.add(tmpButton);

    toolBar.addSeparator();
    tmpButton = new StyledButton("closeButton", "Quit");
    tmpButton.addActionListener(new CloseListener(MainFrame.this));
    toolBar.add(tmpButton);

    tmpStyledLayoutWrapper.addComponent(toolBar, BorderLayout.PAGE_START);

    tmpStyledLayoutWrapper = getLayoutWrapper();

    StyledPanel statusBarPanel = new StyledPanel("statusBarPanel", new BorderLayout());

    // Progress bar used as status bar: its text shows messages and its 0 to 1000 range carries
    // progress; it starts idle and not busy.
    ComponentCell statusBar = new ComponentCell("statusBar");
    statusBar.setStringPainted(true);
    statusBar.setString("Welcome");
    statusBar.setMinimum(0);
    statusBar.setMaximum(1000);
    statusBar.setValue(0);
    statusBar.setIndeterminate(false);
    progressController = new ProgressController(statusBar);
    statusBarPanel.add(statusBar);

    tmpStyledLayoutWrapper.addComponent(statusBarPanel, BorderLayout.PAGE_END);

    // Sets the buttons from the fresh history before the window is shown.
    updateUndoRedoButtons();

    // Fills all three tables from the model so the window opens showing the current image's frames
    // and layers and the stored scripts.
    updateScriptTable();
    updateFrameTable();
    updateLayerTable();

    this.setTitle("Bright Paint 0.1.0 (2008 by Alex Sample - www.author.example)");
    // 1000 by 700 is used unless both stored sizes exist; storeWindowSize writes them, so a stored
    // 1280 and 800 reopen the window at 1280 by 800, while a single missing value keeps the
    // default.
    setSize(1000, 700);
    if ((model.getLongSetting(WindowSetting.MAIN_WINDOW_WIDTH) != null)
        && (model.getLongSetting(WindowSetting.MAIN_WINDOW_HEIGHT) != null))
    {
      setSize(model.getLongSetting(WindowSetting.MAIN_WINDOW_WIDTH).intValue(), model.getLongSetting(
          WindowSetting.MAIN_WINDOW_HEIGHT).intValue());
    }
    this.setDefaultCloseOperation(EXIT_ON_CLOSE);
    // Both listeners receive this frame so they can reach the window's methods.
    this.addComponentListener(new MainFrameResizeListener(this));
    this.addWindowStateListener(new WindowStateHandler(this));

  }

  /**
   * Refreshes the frame table and selects the current frame of the image.
   */
  final void updateFrameTable()
  {
    List<?> frames = model.getCurrentImage().getFrames();
    // The row count follows the frame count; each row shows its index as text and stores it as an
    // Integer row value for the selection methods.
    frameTable.ensureRowCount(frames.size());
    try
    {
      for (int frameIndex = 0; frameIndex < frames.size(); frameIndex++)
      {
        frameTable.setValueAt(frameIndex + "", frameIndex, 0);
        frameTable.setRowValue(frameIndex, Integer.valueOf(frameIndex));
      }
    }
    catch (Exception e)
    {
      // On failure the method returns before the selection step, so the table keeps its previous
      // selection.
      errorReporter.showProgramError(new Exception("Could not update frame table", e));
      return;
    }
    // -1 stands for no selected row, so an empty selection always differs from the model and gets
    // reset. Example: row 2 selected while the model's frame index is 0, so row 0 is selected.
    int selectedFrame = -1;
    List<Integer> selection = frameTable.getSelectedRowList();
    if (selection.size() > 0)
      selectedFrame = selection.get(0);
    if (selectedFrame != model.getCurrentImage().getFrameIndex())
    {
      //select row in table
      frameTable.setSelectedRowList(Collections.singletonList(Integer.valueOf(model.getCurrentImage().getFrameIndex())));
    }

  }

  /**
   * Rebuilds the layer table from the layers of the current frame, then makes the selected row
   * match the model's current layer index in the same way as updateFrameTable. Size is shown as
   * width x height, so a 640 by 480 layer reads 640x480; opacity is stored as a Float in column 3.
   */
  final void updateLayerTable()
  {
    List<Layer> layers = model.getCurrentImage().currentFrame().getLayers();
    layerTable.ensureRowCount(layers.size());
    int layerIndex = 0;
    try
    {
      for (Layer layer : layers)
      {
        layerTable.setValueAt(layerIndex + "", layerIndex, 0);
        layerTable.setValueAt(layer.getWidth() + "x" + layer.getHeight(), layerIndex, 1);
        layerTable.setValueAt(Float.valueOf(layer.getOpacity()), layerIndex, 3);
        layerTable.setRowValue(layerIndex, Integer.valueOf(layerIndex));
        layerIndex++;
      }
    }
    catch (Exception e)
    {
      errorReporter.showProgramError(new Exception("Could not update layer table", e));
      return;
    }
    int selectedLayer = -1;
    List<Integer> selection = layerTable.getSelectedRowList();
    if (selection.size() > 0)
      selectedLayer = selection.get(0);
    if (selectedLayer != model.getCurrentImage().getLayerIndex())
    {
      //select row in table
      layerTable.setSelectedRowList(Collections.singletonList(Integer.valueOf(model.getCurrentImage().getLayerIndex())));
    }
  }

  /**
   * Refreshes the script table from the scripts of the model.
   */
  public final void updateScriptTable()
  {
    List<ScriptItem> scriptList = model.getScripts();
    scriptTable.ensureRowCount(scriptList.size());
    int rowIndex = 0;
    try
    {
      for (ScriptItem script : scriptList)
      {
        // A script without icon gets an empty string, so the icon column never holds null.
        if (script.getIcon() == null)
        {
          scriptTable.setValueAt("", rowIndex, 0);
        }
        else 
        {
          scriptTable.setValueAt(script.getIcon(), rowIndex, 0);
        }
        scriptTable.setValueAt("RUN", rowIndex, 1);
        scriptTable.setValueAt("EDIT", rowIndex, 2);
        scriptTable.setValueAt(script.getName(), rowIndex, 3);
        // The row value is the script name and not the ScriptItem, so the methods that read it
        // look the script up in the model each time.
        scriptTable.setRowValue(rowIndex, (Object) script.getName());
        rowIndex++;
      }
    }
    catch (Exception e)
    {
      errorReporter.showProgramError(e);
      return;
    }

  }

  /**
   * Returns the lowercase file extension that exportImage checks and appends: gif, png or jpeg;
   * any other format gives an empty string.
   */
  private static String formatExtension(ImageFormat format)
  {
    if (format == ImageFormat.GIF)
      return "gif";
    if (format == ImageFormat.PNG)
      return "png";
    if (format == ImageFormat.JPEG)
      return "jpeg";
    return "";
  }

  /**
   * Runs a script whose parameters are already set and refreshes everything a script can touch.
   * The image is recorded in the undo history before the run, so one undo returns to the state
   * before the script; if recording fails the script is not run at all.
   */
  public final void runScript(ScriptItem selectedScript)
  {
    progressController.setStatusText("");

    // Points marked for the previous run's mouse parameters are removed before this run.
    imageViewer.clearPoints();

    try
    {
      undoHistory.addState(model.getCurrentImage());
    }
    catch (Exception e)
    {
      this.errorReporter.showProgramError(new Exception("Cannot add current image to undo buffer", e));
      return;
    }
    try
    {
      scriptRunner.runScript(selectedScript, progressController, messageArea);
    }
    catch (Exception e)
    {
      // A failing script is reported, but the refresh below still runs so any changes it made
      // before failing are shown.
      this.errorReporter.showProgramError(new Exception("Could not run script '" + selectedScript.getName() + "'", e));
    }
    // Ends the busy state that a wait for a mouse position may have left on.
    progressController.setIndeterminate(false);

    // Scripts can change the model's color, stroke and font, so the previews are set from the
    // model again.
    colorView.setColor(model.getColor());
    strokeView.setColor(model.getColor());
    strokeView.setStroke(model.getStroke());
    fontView.setColor(model.getColor());
    fontView.setFont(model.getFont());
    messageArea.setCaretPosition(messageArea.getText().length());
    updateLayerTable();
    updateFrameTable();
    updateUndoRedoButtons();
  }

  /**
   * Starts a run that asks for each parameter of the script in turn, from the script table or the
   * script editor.
   */
  final void askParametersAndRun(ScriptItem script)
  {
    pendingScript = script;
    // Starting with reset parameters makes the asking begin again from the first parameter instead
    // of using values from an earlier run.
    script.resetParameters();
    enterNextParameter();
  }

  /**
   * Asks for one pending parameter per call and calls itself until none is pending, then runs the
   * script. Example with COLOR, INTEGER and MOUSE_CLICK_POS: the color dialog, then the integer
   * input, then a busy status and a return; the click on the image resumes the sequence. A null
   * answer from any dialog abandons the run by clearing pendingScript.
   */
  final void enterNextParameter()
  {
    // Nothing to ask when no parameter run is active, which covers calls made after a run was
    // cancelled or finished.
    if (pendingScript == null)
      return;
    Parameter parameter = pendingScript.findFirstPending();
    if (parameter == null) //all parameters set?
    {
      // All values are set: the script runs and its parameters are reset afterwards, ready for the
      // next run.
      runScript(pendingScript);
      pendingScript.resetParameters();
      return;
    }
    if (parameter.type == ParameterType.COLOR)
    {
      // The chooser starts at the color used last for this parameter; a null selection afterwards
      // means the user cancelled.
      ColorChooserDialog colorChooser = new ColorChooserDialog(this, parameter.getLastColor());
      Log.debug("BrightPaintMainFrame.java", "letUserEnterNextParameter", "show color chooser");
      colorChooser.setVisible(true);
      Log.debug("BrightPaintMainFrame.java", "letUserEnterNextParameter",
          "show color chooser: done. Selection = " + colorChooser.getSelectedColor());
      if (colorChooser.getSelectedColor() == null)
      {
        pendingScript = null;
        return;
      }
      parameter.setColor(colorChooser.getSelectedColor());
    }
    else if (parameter.type == ParameterType.INTEGER)
    {
      // The input is prefilled with the last integer, or empty when there was none.
      String value = StyledOptionPane.showTextInput(this, parameter.getDescription(), "Enter integer",
          parameter.getLastInteger() == null ? "" : parameter.getLastInteger() + "");
      if (value == null)
      {
        pendingScript = null;
        return;
      }
      int intValue = 0;
      try
      {
        intValue = Integer.parseInt(value);
      }
      catch (Exception e)
      {
        // The parameter is still pending, so the recursive call asks for the same value again.
        // Example: typing 12a shows the error and then the same prompt.
        errorReporter.showErrorMessage("Not an integer: '" + value + "'");
        enterNextParameter();
        return;
      }
      parameter.setIntegerValue(Integer.valueOf(intValue));
    }
    else if (parameter.type == ParameterType.STRING)
    {
      // Any text is accepted, including an empty string; only a cancel (null) stops the run.
      String value = StyledOptionPane.showTextInput(this, parameter.getDescription(), "Enter string",
          parameter.getLastString() == null ? "" : parameter.getLastString() + "");
      if (value == null)
      {
        pendingScript = null;
        return;
      }
      parameter.setStringValue(value);
    }
    else if (parameter.type == ParameterType.MOUSE_CLICK_POS || parameter.type == ParameterType.MOUSE_DRAG_POS)
    {
      // No dialog is shown for a mouse position. The method returns here and the status bar stays
      // busy until the user clicks (or drags) on the image.
      progressController.setStatusText(parameter.getDescription() + " (Click on the image to set the value)");
      progressController.setIndeterminate(true);
      return;
    }
    else
    {
      // A type without handling aborts the whole run instead of asking the next parameter.
      errorReporter.showProgramError(new Exception("Unknown type: " + parameter.type));
      pendingScript = null;
      return;
    }
    // The value is set, so the next call moves on to the following pending parameter or runs the
    // script.
    enterNextParameter();
  }

  /**
   * Asks for width and then height, each prefilled with 100, repeating a prompt until its text
   * parses as a number; cancelling either returns null and the caller does nothing. Used both for
   * new images and for new layers.
   */
  final Dimension askNewImageSize()
  {
    Long newWidth = null;
    while (newWidth == null)
    {
      String value = StyledOptionPane.showTextInput(this, "Width", "New Image", "100");
      if (value == null)
        return null;
      try
      {
        // Any parsable long is accepted, including zero and negative values; the intValue
        // conversion below keeps only the low 32 bits, so 4294967396 becomes 100.
        newWidth = Long.parseLong(value);
      }
      catch (Exception e)
      {
        errorReporter.showErrorMessage("Illegal width: '" + value + "'");
        newWidth = null;
      }
    }
    Long newHeight = null;
    while (newHeight == null)
    {
      String value = StyledOptionPane.showTextInput(this, "Height", "New Image", "100");
      if (value == null)
        return null;
      try
      {
        newHeight = Long.parseLong(value);
      }
      catch (Exception e)
      {
        errorReporter.showErrorMessage("Illegal height: '" + value + "'");
        newHeight = null;
      }
    }

    return new Dimension(newWidth.intValue(), newHeight.intValue());
  }

  /**
   * Makes the layer of the selected row current within the current frame and repaints. With no
   * selected row it returns; a failing selection is reported and the canvas is repainted anyway.
   */
  final void changeLayerOpacityAtSelection()
  {
    Integer layerIndex = (Integer) layerTable.getSelectedRowObject();
    if (layerIndex == null)
      return;
    try
    {
      model.getCurrentImage().setSelection(model.getCurrentImage().getFrameIndex(), layerIndex.intValue());
    }
    catch (Exception e)
    {
      errorReporter.showProgramError(e);
    }
    imageViewer.repaint();
  }

  /**
   * Makes the selected frame current together with its layer 0. The layer table is refreshed
   * because each frame has its own layers.
   */
  final void selectFrame()
  {
    Integer frameIndex = (Integer) frameTable.getSelectedRowObject();
    if (frameIndex == null)
      return;
    try
    {
      model.getCurrentImage().setSelection(frameIndex.intValue(), 0);
    }
    catch (Exception e)
    {
      errorReporter.showProgramError(e);
    }
    updateLayerTable();
    imageViewer.repaint();
  }

  /**
   * Enables each button only while the history has a step in that direction.
   */
  final void updateUndoRedoButtons()
  {
    undoButton.setEnabled(undoHistory.canUndo());
    redoButton.setEnabled(undoHistory.canRedo());
  }

  /**
   * Records the current window size in the model under the two keys the constructor reads on
   * start.
   */
  final void storeWindowSize()
  {
    model.setLongSetting(WindowSetting.MAIN_WINDOW_WIDTH, getWidth());
    model.setLongSetting(WindowSetting.MAIN_WINDOW_HEIGHT, getHeight());
  }

  /**
   * Saves settings, clears the history and exits; a failed save is reported but does not stop the
   * exit.
   */
  final void quitActionPerformed()
  {
    Log.debug("BrightPaintMainFrame.java", "quitActionPerformed", "quitting...");
    try
    {
      model.saveSettings();
    }
    catch (Exception e)
    {
      errorReporter.showProgramError(new Exception("Could not save settings", e));
    }
    undoHistory.clear();
    System.exit(0);
  }

  /**
   * Replaces the current image with a white one of the asked size. The history is cleared because
   * its snapshots belong to the replaced image; a cancelled size dialog leaves everything
   * unchanged.
   */
  final void createNewImage()
  {
    Dimension size = askNewImageSize();
    if (size != null)
    {
      model.setCurrentImage(AnimatedImage.create((int) size.getWidth(), (int) size.getHeight(), Color.WHITE));
      undoHistory.clear();
      updateFrameTable();
      updateLayerTable();
      imageViewer.repaint();
      updateUndoRedoButtons();
    }
  }

  final void openImage()
  {
    // The chooser opens in the directory stored from the last open.
    JFileChooser chooser = new JFileChooser(model.getFileSetting(DefaultDirectory.OPEN_IMAGE_DEFAULT_DIR));
    // Cancel keeps the file clicked last as the selection, so the dialog result decides.
    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null)
    {
      // The directory is stored before reading, so it is remembered even when the file cannot be
      // read.
      model.setFileSetting(DefaultDirectory.OPEN_IMAGE_DEFAULT_DIR, chooser.getSelectedFile().getParentFile());
      AnimatedImage image;
      try
      {
        image = AnimatedImage.open(chooser.getSelectedFile());
      }
      catch (Exception e)
      {
        errorReporter.showProgramError(new Exception("Could not read image '"
            + chooser.getSelectedFile().getAbsolutePath() + "'", e));
        // A read failure returns here, leaving the current image and its undo history untouched.
        return;
      }
      model.setCurrentImage(image);
      undoHistory.clear();
      progressController.setStatusText("Image loaded from '" + chooser.getSelectedFile().getAbsolutePath() + "'");
      updateFrameTable();
      updateLayerTable();
      updateUndoRedoButtons();
      imageViewer.repaint();
    }
  }

  final void saveImage()
  {
    // Saves in the program's own format and shares its start directory with exportImage.
    JFileChooser chooser = new JFileChooser(model.getFileSetting(DefaultDirectory.SAVE_IMAGE_DEFAULT_DIR));
    if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null)
    {
      model.setFileSetting(DefaultDirectory.SAVE_IMAGE_DEFAULT_DIR, chooser.getSelectedFile().getParentFile());
      File selectedFile = chooser.getSelectedFile();
      // The check ignores case: pic becomes pic.zala, while PIC.ZALA is kept as it is.
      if (!selectedFile.getName().toLowerCase().endsWith("." + "zala".toLowerCase()))
      {
        selectedFile = new File(selectedFile.getParent(), selectedFile.getName() + "." + "zala");
      }
      try
      {
        model.getCurrentImage().save(selectedFile);
      }
      catch (Exception e)
      {
        errorReporter.showProgramError(new Exception("Could not write image '"
            + chooser.getSelectedFile().getAbsolutePath() + "'", e));
        return;
      }
      // The status shows the path with the extension that was actually written.
      progressController.setStatusText("Image saved to '" + selectedFile.getAbsolutePath() + "'");
    }
  }

  /**
   * Writes the current image in the given format. The extension from formatExtension is appended
   * unless the name already ends with it, ignoring case: with JPEG, photo becomes photo.jpeg, and
   * photo.jpg becomes photo.jpg.jpeg because only jpeg is checked.
   */
  final void exportImage(ImageFormat format)
  {
    JFileChooser chooser = new JFileChooser(model.getFileSetting(DefaultDirectory.SAVE_IMAGE_DEFAULT_DIR));
    if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null)
    {
      model.setFileSetting(DefaultDirectory.SAVE_IMAGE_DEFAULT_DIR, chooser.getSelectedFile().getParentFile());
      File selectedFile = chooser.getSelectedFile();
      if (!selectedFile.getName().toLowerCase().endsWith("." + formatExtension(format).toLowerCase()))
      {
        selectedFile = new File(selectedFile.getParent(), selectedFile.getName() + "."
            + formatExtension(format).toLowerCase());
      }
      try
      {
        model.getCurrentImage().exportImage(selectedFile, format, this);
      }
      catch (Exception e)
      {
        errorReporter.showProgramError(new Exception("Could not write image '"
            + chooser.getSelectedFile().getAbsolutePath() + "'", e));
        return;
      }
      progressController.setStatusText("Image saved to '" + selectedFile.getAbsolutePath() + "'");
    }
  }

  final void undo()
  {
    try
    {
      // The current image is handed to the history with the undo call and the returned image
      // replaces it; on failure the model keeps its image and nothing is refreshed.
      model.setCurrentImage(undoHistory.undo(model.getCurrentImage()));
    }
    catch (Exception e)
    {
      errorReporter.showProgramError(new Exception("Cannot undo", e));
      return;
    }
    updateFrameTable();
    updateLayerTable();
    imageViewer.repaint();
    updateUndoRedoButtons();
  }

  final void redo()
  {
    try
    {
      // Unlike undo, redo passes no image; the returned image replaces the current one.
      model.setCurrentImage(undoHistory.redo());
    }
    catch (Exception e)
    {
      errorReporter.showProgramError(new Exception("Cannot redo", e));
      return;
    }
    updateFrameTable();
    updateLayerTable();
    imageViewer.repaint();
    updateUndoRedoButtons();
  }

  /**
   * Copies only the current layer of the current frame, not the whole image.
   */
  final void copyLayer()
  {
    model.getCurrentImage().currentLayer().copyToClipboard();
  }

  final void pasteImage()
  {
    // Pasting goes through the script runner; its false result only shows a message, and the
    // listeners are notified in both cases.
    if (!scriptRunner.pasteClipboardImage())
    {
      StyledOptionPane.showMessage(this, "Could not paste image");
    }
    model.notifyListeners();
  }

  /**
   * Edits loop count and frame delay of the current image in a temporary settings dialog. Cancel
   * changes nothing. Missing values become 0 and negative ones are clamped to 0, so -3 loops are
   * stored as 0, which the dialog text describes as endless looping.
   */
  final void editImageProperties()
  {
    SettingsStore properties = new SettingsStore(errorReporter);
    String loopsKey = "loops";
    String delayKey = "delay";
    properties.addLongSetting(loopsKey,
        Long.valueOf(Integers.unboxOrZero(model.getCurrentImage().getIterations(), 0)),
        "Number of iterations of the animation (0 for infinity)", 1, true);
    properties.addLongSetting(delayKey, Long.valueOf(model.getCurrentImage().getDelay()),
        "Delay between frames of the animation (in milliseconds)", 2, true);
    EasySettingsDialog dialog = new EasySettingsDialog(this, properties, 400, 20, "Properties", 600, 200);
    dialog.setVisible(true);
    if (!dialog.isCancelled())
    {
      long loops = GeneralUtils.longOrDefault(properties.getLong(loopsKey), 0L);
      if (loops < 0L)
        loops = 0L;
      // The long is narrowed to int for setIterations, so values beyond the int range keep only
      // their low 32 bits.
      model.getCurrentImage().setIterations(Integer.valueOf((int) loops));
      long delay = GeneralUtils.longOrDefault(properties.getLong(delayKey), 0L);
      if (delay < 0L)
        delay = 0L;
      model.getCurrentImage().setDelay(delay);
    }
  }

  /**
   * Row and column are not used; selectFrame reads the selected row instead.
   */
  final void frameTableClicked(int row, int column)
  {
    selectFrame();
  }

  /**
   * Row and column are not used; the selected row decides the layer.
   */
  final void layerTableClicked(int row, int column)
  {
    changeLayerOpacityAtSelection();
  }

  /**
   * Appends a layer of an asked size to the current frame and makes it current. Example: with 3
   * layers, the new one is inserted at index 3 and selected as 3. The frame table is not refreshed
   * because the frame count does not change.
   */
  final void addLayer()
  {
    Dimension size = askNewImageSize();
    if (size != null)
    {
      try
      {
        undoHistory.addState(model.getCurrentImage());
      }
      catch (Exception e)
      {
        errorReporter.showProgramError(new Exception("Cannot add current image to undo buffer", e));
        return;
      }
      // The insert position equals the layer count, so the new layer always goes after all
      // existing layers.
      model.getCurrentImage().insertLayer(model.getCurrentImage().currentFrame().getLayerCount(),
          (int) size.getWidth(), (int) size.getHeight());
      try
      {
        model.getCurrentImage().setSelection(model.getCurrentImage().getFrameIndex(),
            model.getCurrentImage().currentFrame().getLayerCount() - 1);
      }
      catch (Exception e)
      {
        errorReporter.showProgramError(e);
      }
      model.notifyListeners();
      updateLayerTable();
      updateUndoRedoButtons();
    }
  }

  final void removeSelectedLayer()
  {
    Integer layerIndex = (Integer) layerTable.getSelectedRowObject();
    if (layerIndex != null)
    {
      // Every frame must keep at least one layer. This is checked before an undo state is
      // recorded.
      if (model.getCurrentImage().currentFrame().getLayerCount() < 2)
      {
        errorReporter.showErrorMessage("The last layer cannot be removed");
        return;
      }
      try
      {
        undoHistory.addState(model.getCurrentImage());
      }
      catch (Exception e)
      {
        errorReporter.showProgramError(new Exception("Cannot add current image to undo buffer", e));
        return;
      }
      try
      {
        // The selected row's index decides which layer of the current frame is removed; a failure
        // is reported after the snapshot was already taken, and the tables are refreshed anyway.
        model.getCurrentImage().removeLayer(model.getCurrentImage().getFrameIndex(), layerIndex.intValue());
      }
      catch (Exception e)
      {
        errorReporter.showProgramError(e);
      }
      model.notifyListeners();
      updateLayerTable();
      updateUndoRedoButtons();
    }
  }

  /**
   * Moves the current layer one position up (negative direction) or down.
   */
  final void moveSelectedLayer(int direction)
  {
    Integer layerIndex = (Integer) layerTable.getSelectedRowObject();
    if (layerIndex != null)
    {
      // The step starts from the model's current layer index; the selected row only has to exist.
      // Example: current layer 0 and direction -1 give -1, which is out of range, so nothing
      // changes and no undo state is recorded.
      int currentLayer = model.getCurrentImage().getLayerIndex();
      int newLayer = currentLayer + 1;
      if (direction < 0)
        newLayer = currentLayer - 1;
      if (newLayer >= 0 && newLayer < model.getCurrentImage().currentFrame().getLayerCount())
      {
        try
        {
          undoHistory.addState(model.getCurrentImage());
        }
        catch (Exception e)
        {
          errorReporter.showProgramError(new Exception("Cannot add current image to undo buffer", e));
          return;
        }
        try
        {
          model.getCurrentImage().swapLayers(model.getCurrentImage().getFrameIndex(), currentLayer, newLayer);
        }
        catch (Exception e)
        {
          errorReporter.showProgramError(e);
        }
        // The table selection moves to the new position so the moved layer stays selected before
        // the table is refreshed.
        layerTable.setSelectedRows(new int[] { newLayer });
        updateLayerTable();
        imageViewer.repaint();
        updateUndoRedoButtons();
      }
    }
  }

  /**
   * Changes the opacity of the current layer; a selected row must exist but its index is not used.
   * Values from 0 to 1 inclusive are accepted: 0.25 is set, 1.5 is refused, and non-numeric text
   * shows an error. No undo state is recorded.
   */
  final void askLayerOpacity()
  {
    Integer layerIndex = (Integer) layerTable.getSelectedRowObject();
    if (layerIndex != null)
    {
      String value = StyledOptionPane.showTextInput(this, "Opacity (0 = transparent, 1 = 100% visible)", "Opacity",
          model.getCurrentImage().currentLayer().getOpacity() + "");
      if (value == null)
        return;
      float opacity;
      try
      {
        opacity = Float.parseFloat(value);
      }
      catch (Exception e)
      {
        errorReporter.showErrorMessage("Invalid value: '" + value + "'");
        return;
      }
      if (opacity < 0.0F || opacity > 1.0F)
      {
        errorReporter.showErrorMessage("Invalid value: '" + value + "'. The value must be between 0.0 and 1.0.");
        return;
      }
      model.getCurrentImage().currentLayer().setOpacity(opacity);
      updateLayerTable();
      imageViewer.repaint();
    }
  }

  /**
   * Appends a frame of the image's size and makes it current with layer 0. Example: with 2 frames
   * the new one goes to index 2 and index 2 is selected.
   */
  final void addFrame()
  {
    try
    {
      undoHistory.addState(model.getCurrentImage());
    }
    catch (Exception e)
    {
      errorReporter.showProgramError(new Exception("Cannot add current image to undo buffer", e));
      return;
    }
    model.getCurrentImage().insertFrame(model.getCurrentImage().getFrameCount(), model.getCurrentImage().getWidth(),
        model.getCurrentImage().getHeight());
    try
    {
      model.getCurrentImage().setSelection(model.getCurrentImage().getFrameCount() - 1, 0);
    }
    catch (Exception e)
    {
      errorReporter.showProgramError(e);
    }
    model.notifyListeners();
    updateFrameTable();
    updateLayerTable();
    updateUndoRedoButtons();
  }

  /**
   * Removes the frame of the selected row. At least one frame must remain, and that is checked
   * before an undo state is recorded, so a refused removal leaves the history unchanged.
   */
  final void removeSelectedFrame()
  {
    Integer frameIndex = (Integer) frameTable.getSelectedRowObject();
    if (frameIndex != null)
    {
      if (model.getCurrentImage().getFrameCount() < 2)
      {
        errorReporter.showErrorMessage("The last frame cannot be removed");
        return;
      }
      try
      {
        undoHistory.addState(model.getCurrentImage());
      }
      catch (Exception e)
      {
        errorReporter.showProgramError(new Exception("Cannot add current image to undo buffer", e));
        return;
      }
      try
      {
        model.getCurrentImage().removeFrame(frameIndex.intValue());
      }
      catch (Exception e)
      {
        errorReporter.showProgramError(e);
      }
      // The layer table is refreshed too, because the current frame and therefore its layers can
      // change.
      model.notifyListeners();
      updateLayerTable();
      updateFrameTable();
      updateUndoRedoButtons();
    }
  }

  /**
   * Moves the current frame one position up (negative direction) or down.
   */
  final void moveSelectedFrame(int direction)
  {
    Integer frameIndex = (Integer) frameTable.getSelectedRowObject();
    if (frameIndex != null)
    {
      // The step starts from the model's current frame index; as with layers, an out-of-range
      // target such as index 3 when there are 3 frames changes nothing and records no undo state.
      int currentFrame = model.getCurrentImage().getFrameIndex();
      int newFrame = currentFrame + 1;
      if (direction < 0)
        newFrame = currentFrame - 1;
      if (newFrame >= 0 && newFrame < model.getCurrentImage().getFrameCount())
      {
        try
        {
          undoHistory.addState(model.getCurrentImage());
        }
        catch (Exception e)
        {
          errorReporter.showProgramError(new Exception("Cannot add current image to undo buffer", e));
          return;
        }
        try
        {
          model.getCurrentImage().swapFrames(currentFrame, newFrame);
        }
        catch (Exception e)
        {
          errorReporter.showProgramError(e);
        }
        // The table selection follows the moved frame before both tables are refreshed.
        frameTable.setSelectedRows(new int[] { newFrame });
        updateFrameTable();
        updateLayerTable();
        imageViewer.repaint();
        updateUndoRedoButtons();
      }
    }
  }

  /**
   * Column 1 runs the script of the row, column 2 opens it in the editor.
   */
  final void scriptTableClicked(int row, int column)
  {
    if (column == 1)
    {
      String scriptName = (String) scriptTable.getRowObject(row);
      if (scriptName != null)
      {
        ScriptItem script = model.findScript(scriptName);
        // A script without parameters runs at once; otherwise the parameter run starts. Clicks in
        // columns 0 and 3 do nothing.
        if (script.getParameters().size() == 0)
        {
          runScript(script);
          return;
        }
        askParametersAndRun(script);
        return;
      }
    }
    else if (column == 2)
    {
      String scriptName = (String) scriptTable.getRowObject(row);
      if (scriptName != null)
      {
        // The editor receives the result of copy() instead of the stored script, along with this
        // frame.
        ScriptEditor dialog = new ScriptEditor(this, model.findScript(scriptName).copy(), model, errorReporter, this);
        dialog.setVisible(true);
      }
    }
  }

  final void createScript()
  {
    // The editor receives null where an existing script would be given.
    ScriptEditor dialog = new ScriptEditor(this, null, model, errorReporter, this);
    dialog.setVisible(true);
  }

  /**
   * Opens the editor for the selected row's script in the same way as a click on the EDIT column.
   */
  final void editSelectedScript()
  {
    String scriptName = (String) scriptTable.getSelectedRowObject();
    if (scriptName == null)
    {
      StyledOptionPane.showMessage(this, "No scripts have been selected");
      return;
    }
    ScriptEditor dialog = new ScriptEditor(this, model.findScript(scriptName).copy(), model, errorReporter, this);
    dialog.setVisible(true);
  }

  final void deleteSelectedScript()
  {
    String scriptName = (String) scriptTable.getSelectedRowObject();
    if (scriptName == null)
    {
      StyledOptionPane.showMessage(this, "No scripts have been selected");
      return;
    }
    // Only a YES answer deletes; a failure is reported both in a dialog and in the status bar, and
    // the table keeps its rows.
    if (StyledOptionPane.showOptionDialog(this, "Delete script '" + scriptName + "'?", "Delete",
        OptionType.YES_NO_OPTION, DialogMessageType.QUESTION_MESSAGE) == DialogAnswer.YES)
    {
      try
      {
        model.removeScript(scriptName);
      }
      catch (Exception e)
      {
        errorReporter.showProgramError(new Exception("Could not delete script item '" + scriptName + "'", e));
        progressController.setStatusText("Could not delete script item '" + scriptName + "'");
        return;
      }
      progressController.setStatusText("Deleted script item '" + scriptName + "'.");
      updateScriptTable();
    }
  }

  /**
   * Renames the selected script to the trimmed input. A name the model already has is refused, and
   * that includes the unchanged name: renaming Blur to Blur or to Blur with spaces around it shows
   * the duplicate error.
   */
  final void renameSelectedScript()
  {
    String scriptName = (String) scriptTable.getSelectedRowObject();
    if (scriptName == null)
    {
      StyledOptionPane.showMessage(this, "No scripts have been selected");
      return;
    }
    String value = StyledOptionPane.showTextInput(this, "New name", "Rename script", scriptName);
    if (value != null)
    {
      String newName = value.trim();
      if (model.hasScript(newName))
      {
        errorReporter.showErrorMessage("There already is a script with the name '" + newName + "'");
        return;
      }
      try
      {
        model.renameScript(scriptName, newName);
      }
      catch (Exception e)
      {
        errorReporter.showProgramError(new Exception("Could not rename script", e));
        return;
      }
      updateScriptTable();
    }
  }

  /**
   * Clicks only matter while a script waits for a MOUSE_CLICK_POS parameter; otherwise they are
   * ignored. The point is stored, marked on the viewer and the busy status is cleared. When it was
   * the last pending parameter, the script runs, its parameters are reset and the run ends.
   */
  final void imageViewerMouseClicked(int x, int y)
  {
    if (pendingScript != null)
    {
      // A click while no parameter is pending is only logged.
      Parameter parameter = pendingScript.findFirstPending();
      if (parameter == null)
      {
        Log.debug("BrightPaintMainFrame.java", "imageViewerMouseClicked", "no next empty parameters");
        return;
      }
      // Clicks while the first pending parameter is not a mouse position are ignored, so a click
      // cannot skip a value that comes before it.
      if (parameter.type == ParameterType.MOUSE_CLICK_POS || parameter.type == ParameterType.MOUSE_DRAG_POS)
      {
        parameter.setMousePos(new Point(x, y));
        progressController.setStatusText("");
        progressController.setIndeterminate(false);
        imageViewer.addPoint(x, y);
        if (pendingScript.findFirstPending() == null)
        {
          runScript(pendingScript);
          // A drag position is asked for again while the other values are kept, so each further
          // position of the drag runs the script once more.
          if (parameter.type == ParameterType.MOUSE_DRAG_POS)
            parameter.setMousePos(null);
          else
          {
            pendingScript.resetParameters();
            pendingScript = null;
          }
        }
        // Continues the sequence: it asks the next pending parameter, prompts again for a cleared
        // drag position, or returns at once after a click run because pendingScript is then null.
        enterNextParameter();
      }
    }
  }

}

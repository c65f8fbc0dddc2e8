package de.renlezo.generalclasses.styledcomponents.table;

import de.renlezo.generalclasses.styledcomponents.gui.ComponentCell;
import de.renlezo.generalclasses.styledcomponents.gui.StyledCheckBox;
import de.renlezo.generalclasses.styledcomponents.gui.StyledComponent;
import de.renlezo.generalclasses.styledcomponents.gui.StyledComponentController;
import de.renlezo.generalclasses.styledcomponents.gui.StyledPanel;
import de.renlezo.generalclasses.styledcomponents.gui.StyledScrollPane;
import de.renlezo.generalclasses.styledcomponents.gui.StyledLabel;
import de.renlezo.generalclasses.styledcomponents.style.BooleanListener;
import de.renlezo.generalclasses.styledcomponents.style.ComponentType;
import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * Panel that shows a sortable, styled table.
 */

public final class StyledTablePanel extends JPanel implements StyledComponent
{
    private JTable table = null;
    private String[] columnNames = null;
    private SortableTableModel tableModel = null;
    Vector clickListeners = new Vector(); 

    private StyledScrollPane scrollPane;
    
    /**
     * List of components that can be enabled/disabled. They will also get enabled/disabled
     * if this component is enabled/disabled.
     */
    private List enableables = new ArrayList();

    private StyledPanel tablePanel;

    
    /**
     * Applies the style to this component.
     */  
    StyledComponentController styler;
    private StyledPanel tableHeaderPanel;

    /**
     * The column names fixed here set the required size of every row passed to addRow and
     * ensureRowCount.
     */
    public StyledTablePanel(String id, String[] columnNames)  
    {
        // Disable because we do the drawing ourselves
        super.setOpaque(false);
        
        // Attach the styler and draw the border
        styler = new StyledComponentController(this, this, id, ComponentType.TABLE);
        this.setBorder(this.getBorder());
        this.setLayout(new BorderLayout());
        
    	Object[][] data = new Object[0][0];
        this.columnNames = columnNames;
        
        // The header can only be handed to the model once the JTable exists, because the header
        // comes from the table.
        tableModel = new SortableTableModel(styler, true);
        table = new JTable(tableModel);
        tableModel.setTableHeader(table.getTableHeader());
        // The table starts with zero rows.
        tableModel.setDataVector(data, columnNames);

        // Default renderer by data type
        table.setDefaultRenderer(Object.class,
                new CellRenderer(this, tableModel));
        // Each listed class gets its own CellRenderer instance. Column classes that are not listed
        // fall back through their superclasses to the Object renderer.
        table.setDefaultRenderer(String.class,
                new CellRenderer(this, tableModel));
        table.setDefaultRenderer(ByteCount.class,
                new CellRenderer(this, tableModel));
        table.setDefaultRenderer(TimeValue.class,
                new CellRenderer(this, tableModel));
        table.setDefaultRenderer(JCheckBox.class,
                new CellRenderer(this, tableModel));
        table.setDefaultRenderer(StyledCheckBox.class,
                new CellRenderer(this, tableModel));
        table.setDefaultRenderer(java.util.Date.class,
                new CellRenderer(this, tableModel));
        table.setDefaultRenderer(EmptyValue.class,
                new CellRenderer(this, tableModel));
        table.setDefaultRenderer(Long.class,
                new CellRenderer(this, tableModel));
        table.setDefaultRenderer(Integer.class,
                new CellRenderer(this, tableModel));
        table.setDefaultRenderer(Double.class,
                new CellRenderer(this, tableModel));
        table.setDefaultRenderer(Float.class,
                new CellRenderer(this, tableModel));
        table.setDefaultRenderer(Boolean.class,
                new CellRenderer(this, tableModel));
        table.setDefaultRenderer(JLabel.class,
                new CellRenderer(this, tableModel));
        table.setDefaultRenderer(Icon.class,
                new CellRenderer(this, tableModel));
        table.setDefaultRenderer(StyledLabel.class,
                new CellRenderer(this, tableModel));
        table.setDefaultRenderer(ComponentCell.class,
                new CellRenderer(this, tableModel));
        
        tablePanel = new StyledPanel("tablePanel", new BorderLayout());
        tablePanel.add(table, BorderLayout.BEFORE_LINE_BEGINS);
        
        tableHeaderPanel = new StyledPanel("tableHeaderPanel", new BorderLayout());
        tableHeaderPanel.add(table.getTableHeader(), BorderLayout.BEFORE_FIRST_LINE);
        tableHeaderPanel.setPreferredSize(new Dimension(Integer.MAX_VALUE, (int) tableHeaderPanel.getPreferredSize().getHeight()));
        
        this.add(table.getTableHeader(), BorderLayout.BEFORE_FIRST_LINE);

        scrollPane = new StyledScrollPane("scrollPane", tablePanel);
        
        tablePanel = new StyledPanel("tablePanel", new BorderLayout());
        tablePanel.add(table, BorderLayout.CENTER);
        
        tableHeaderPanel = new StyledPanel("tableHeaderPanel", new BorderLayout());
        
        scrollPane = new StyledScrollPane("scrollPane", tablePanel);
        scrollPane.setColumnHeader(table.getTableHeader());
        
        this.add(scrollPane, BorderLayout.CENTER);
        
        // Mouse listeners on the table and on the scrollpane viewport
        table.addMouseListener(new CellClickListener(this));
        scrollPane.getScrollViewport().addMouseListener(new RowClickListener(this));
    }

    
    /**
     * Listeners receive row indices of the JTable.
     */
    public final void addSelectionListener(ListSelectionListener listener) {
        table.getSelectionModel().addListSelectionListener(listener);
    }
    
    /**
     * Sets the tooltip of a row.
     * 
     * @param row The row index.
     * @param tooltip The tooltip to show.
     */
    public final void setTooltip(int row, String tooltip) {
        tableModel.setTooltip(row, tooltip);
    }

    /**
     * adds a row of data.
     * 
     * @param row the data for each column of the row; the length of the row list must equal the number of columns.
     * @param dataForRow a model object representing the row.
     * 
     * @exception <code>Exception</code> <ul><li>If some of the members of the row is null.</li><li>If the
     * size of the data list does not equal the number of columns</li></ul>
     */
    public final void addRow(List row, Object dataForRow)
    {
        // Checked exceptions are rethrown without being declared, so callers receive a plain
        // Exception. Example: 3 column names and a 2-element row fail before anything is added.
        try {
            if (columnNames.length != row.size()) throw new Exception("row data array length (" + row.size() + ") does not equal number of columns (" + columnNames.length + ").");
            if (hasNullValues(row)) throw new Exception("row data may not contain null values!");
            tableModel.addRow(row, dataForRow);
        }
        catch (Throwable x) {
            throw sneakyThrow(x);
        }
    }

    /**
     * Sets the value of a cell. Styled components get the style of this panel.
     * */
    
    public final void setValueAt(Object value, int row, int column){
        try {
            // Null is rejected before writing. Styled components take this panel's style before
            // they are stored.
            if (value == null) throw new Exception("Value may not be null! (row = " + row + ", column = " + column + ")");
            if(value instanceof StyledComponent){
                ((StyledComponent)value).setStyle(styler.getFullName(), styler.getStyle());
            }
            TableModel tableModel = table.getModel();
            tableModel.setValueAt(value, row, column);
        }
        catch (Throwable x) {
            throw sneakyThrow(x);
        }

    }
    
    /**
     * gets the selected rows
     */
    public final int[] getSelectedRows()
    {
        return table.getSelectedRows();
    }
    
    
    /**
     * gets the selected rows as a modifyable list
     */
    public final List getSelectedRowList()
    {
       int[] selectedRows = table.getSelectedRows();
       List result = new ArrayList();
       
       // Each index is boxed to an Integer, so the result can be changed and passed to
       // setSelectedRowList.
       for (int row: selectedRows)
       {
          result.add(row);
       }
       
       return result;
    }

    /**
     * sets the selected rows
     */
    public final void setSelectedRows(int[] rows)
    {
        // An index outside the table makes addRowSelectionInterval throw IllegalArgumentException.
        // Rows selected before the bad index stay selected.
        table.clearSelection();
        
        for (int row: rows)
        {
            table.addRowSelectionInterval(row, row);
        }
    }
        
    /**
     * sets the selected rows
     */
    public final void setSelectedRowList(List list)
    {
        table.clearSelection();
        
        // Elements must be Integer, otherwise a ClassCastException is thrown. Null entries are
        // skipped.
        for (Integer row: (List<Integer>)list)
        {
            if (row!=null) table.addRowSelectionInterval(row, row);
        }
    }

    /**
     * adds a click listener to the table
     */
    public final void addClickListener(TableClickListener clickListener)
    {
        clickListeners.add(clickListener);
    }

    /*
    *** gets the row object
    */
    public final Object getRowObject(int row)
    {
        return tableModel.getRowObject(row);
    }

    /*
    *** gets the model object for the selected row... if none is selected, returns null
    */
    public final Object getSelectedRowObject()
    {
        int[] selectedRows = table.getSelectedRows();
        // getSelectedRows is in ascending order, so this returns the object of the lowest selected
        // row.
        if (selectedRows.length == 0) return null;
        
        return getRowObject(selectedRows[0]);
    }
    
    /**
     * This method will call setMaxWidth(), setMinWidth() and setPreferredWidth() with the width parameter.
     * */
    public final void setColumnWidth(int col, int width){
    	// Equal min, max and preferred widths fix the column, so neither dragging nor auto-resize
    	// changes it.
    	table.getColumnModel().getColumn(col).setMaxWidth(width);
    	table.getColumnModel().getColumn(col).setMinWidth(width);
    	table.getColumnModel().getColumn(col).setPreferredWidth(width);
    }
    
    public final void setPreferredColumnWidth(int col, int width){
        table.getColumnModel().getColumn(col).setPreferredWidth(width);
    }
    
    private static boolean hasNullValues(List row)
    {
        for (int i = 0; i < row.size(); i++)
        {
            if (row.get(i) == null) return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     * @see javax.swing.JComponent#invalidate()
     */
    public final void invalidate() {
    	// The inner table is also invalidated and repainted, so style changes show without another
    	// layout pass.
    	super.invalidate();
    	table.invalidate();
    	table.repaint();
    }

    /**
     * Sets the column auto resize mode:
     * JTable.AUTO_RESIZE_ALL_COLUMNS (true), JTable.AUTO_RESIZE_OFF (false).
     * */
    public final void setAutoResize(boolean resizeEnabled){
    	if (resizeEnabled) {
    		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    	} else {
    		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    	}
    }
    
    public final void setTransferHandler(TransferHandler th) {
    	// The handler is set on both the panel and the table, so transfers over either one reach
    	// it.
    	super.setTransferHandler(th);
        table.setTransferHandler(th);
    }

	/**
	 * {@inheritDoc}
	 * @see javax.swing.JComponent#setBackground(java.awt.Color)
	 */
	public final void setBackground(java.awt.Color c) {
		super.setBackground(c);
		// JPanel construction calls setBackground before scrollPane is assigned, which is why it
		// is checked for null. A null color makes the viewport transparent instead of painting it.
		if (c != null) {
	        if (scrollPane != null && scrollPane.getScrollViewport() != null) scrollPane.getScrollViewport().setBackground(c);
		} else {
	        scrollPane.getScrollViewport().setOpaque(false);
		}
	}

    @Override
    public final void addKeyListener(KeyListener l) {
        // Key listeners go to the table and never to this panel, because the table is what
        // receives key events.
        table.addKeyListener(l);
    }   

    public final void applyBorder(Border border) {
        super.setBorder(border);
    }
        
    public final void setStyle(String name, StyleSheet style){
        styler.setStyle(name, style);
        
        // The table is opaque only when there is no style, so the styled background painted by
        // this panel shows through.
        boolean isOpaque = !styler.isInitialized();
        scrollPane.setStyle(name, style);
        table.setOpaque(isOpaque);
    }

    protected final void paintComponent(Graphics g) {
        if (styler.isInitialized()) {
            styler.paint(g, getWidth(), getHeight(), null);
        } else {
            super.paintComponent(g);
        }
    }

    
    /**
     * JComponent.setEnabled does not pass the state on to children, so every registered
     * BooleanListener is told explicitly.
     */
    public final void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enable components that were assigned to this component
        for (Iterator iter = enableables.iterator(); iter.hasNext();) {
            ((BooleanListener)iter.next()).valueChanged(enabled);
        }
    }

    /**
     * {@inheritDoc}
     */
    public final void addStateListener(BooleanListener c) {
        enableables.add(c);
        
    }

    /**
     * {@inheritDoc}
     */
    public final void refreshStyle() {
        styler.refresh();
    }


    /**
     * {@inheritDoc}
     */
    public final void addChild(StyledComponent sc) {
        styler.setListener(sc);
        
    }


    /**
     * {@inheritDoc}
     */
    public final void relayout() {
        styler.notifyListener();
        
        if (super.getLayout() != null) {
            super.getLayout().layoutContainer(this);
        }
    }

    public final void setRowValue(int row, Object obj) {
        tableModel.setRowObject(row, obj );
    }

    /**
     * Grows or shrinks the table to the given row count. New rows are filled with empty strings.
     * @param row_count the row count to reach
     */
    public final void ensureRowCount(int row_count) {
        // Rows are removed from the end. Example: 5 rows and a target of 3 remove rows 4 and then
        // 3, and a target of 0 or less removes every row.
        while (true){
            if (tableModel.getRowCount() > row_count){
                tableModel.removeRow(tableModel.getRowCount() - 1);

            }else{
                break;
            }
        }
        
        while (true){
            if (tableModel.getRowCount() < row_count){
                // Each appended row has one empty string per column, which keeps the row size
                // equal to the column count.
                List row = new ArrayList();
                for(int i = 0 ; i < columnNames.length; i++){
                    row.add("");
                }
                try {
                    if (hasNullValues(row)) throw new Exception("row data may not contain null values!");
                    if (columnNames.length != row.size()) throw new Exception("row data array length does not equal number of columns.");
                    tableModel.addRow(row);
                }
                catch(Exception e){
                    // A failed append is printed, not thrown.
                    new Exception("Could not add row", e).printStackTrace();
                }
                
            }else{
                break;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public final void dispose() {

        // Afterwards styler and enableables are null, so styling, painting and enabling must not
        // be called again.
        if(this.styler != null){
            styler.dispose();    
        }
        this.styler = null;
        
        this.enableables = null;

    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the checked throwable leaves undeclared. The
        // RuntimeException return type lets callers write "throw sneakyThrow(x)". It never
        // actually returns.
        throw (T) thrown;
    }

}

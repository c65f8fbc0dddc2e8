/*
 * Wraps a NonEditableTableModel and presents its rows to a JTable in sorted order. Sort keys, set
 * through setSortOrder and clearSortKeys, decide the view order. getSortedRows builds a cached
 * permutation of SortableRow objects, and getModelRow maps view rows to model rows through it. Six
 * parallel lists hold per-row colours, tooltips and row objects indexed by model row, so addRow
 * and removeRow must keep them the same length as the data. Each change to the keys clears the
 * cache and fires a data change.
 */
package de.renlezo.generalclasses.styledcomponents.table;

import de.renlezo.generalclasses.styledcomponents.gui.StyledComponentController;

import java.awt.Color;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/*
 * Data model for a type-sensitive table.
 */
public final class SortableTableModel extends AbstractTableModel {

  protected TableModel model;
  /**
   * Sentinel that findSortKey returns for a column without a key. Its order 0 means unsorted, and
   * callers recognise it by identity.
   */
  private static SortKey noSortKey = new SortKey(-1, 0);
  private static Color foreground = Color.BLACK;
  private static Color background = Color.WHITE;
  private static Color selectedForeground = Color.WHITE;
  /**
   * Fallback colours that CellRenderer uses when a row has no colour of its own; they are shared
   * by every instance.
   */
  public static Color getForegroundColor(boolean select) {
    if (select) return selectedForeground;
    else return foreground;
  }
  private static Color selectedBackground = Color.BLUE;
  public static Color getBackgroundColor(boolean select) {
    if (select) return selectedBackground;
    else return background;
  }
  StyledComponentController controller;
  private static Comparator naturalOrderComparator = new NaturalOrderComparator();
  private static Comparator stringComparator = new StringComparator();
  /**
   * View-order cache of rows, null until getSortedRows builds it and reset by clearCache.
   * inverseRows is its inverse, built lazily by getModelToView.
   */
  private SortableRow[] sortedRows;
  int[] inverseRows;
  /**
   * These six lists are indexed by model row and must grow and shrink with the data model. A null
   * colour entry means the renderer's default applies.
   */
  private List backgrounds = new ArrayList();
  private List selectedBackgrounds = new ArrayList();
  private List foregrounds = new ArrayList();
  private List selectedForegrounds = new ArrayList();
  private List rowObjects = new ArrayList();
  private List tooltips = new ArrayList();
  private JTableHeader tableHeader;
  private MouseListener headerClickListener;
  private TableModelListener modelChangeListener;
  private Map comparators = new HashMap();// java.lang.Class,java.util.Comparator
  /**
   * Ordered by priority: index 0 is the primary key, and getSortIcon uses each key's index as the
   * nesting level of its arrow.
   */
  List sortKeys = new ArrayList();
  private NonEditableTableModel dataModel;

  /**
   * The change listener is registered on the fresh data model. The cache is cleared before the
   * structure event, so the first paint builds the row order from scratch.
   */
  protected SortableTableModel(StyledComponentController controller,
          boolean isSortable) {
    this.controller = controller;
    this.headerClickListener = new HeaderClickListener(this, isSortable);
    this.modelChangeListener = new ModelChangeListener(this);

    this.dataModel = new NonEditableTableModel();
    if (model != null) {
      model.removeTableModelListener(modelChangeListener);
    }
    model = dataModel;
    if (model != null) {
      model.addTableModelListener(modelChangeListener);
    }
    clearCache();
    fireTableStructureChanged();
  }

  final void clearCache() {
    sortedRows = null;
    inverseRows = null;
  }

  /**
   * A new header's default renderer is wrapped in a StyledCellRenderer. On replacement, the old
   * header gets back the renderer that was wrapped, which relies on its renderer still being the
   * wrapper installed here.
   */
  public final void setTableHeader(JTableHeader tableHeader) {
    if (this.tableHeader != null) {
      this.tableHeader.removeMouseListener(headerClickListener);
      TableCellRenderer defaultRenderer = this.tableHeader.getDefaultRenderer();
      this.tableHeader.setDefaultRenderer(((StyledCellRenderer) defaultRenderer).delegate);
    }
    this.tableHeader = tableHeader;
    if (this.tableHeader != null) {
      this.tableHeader.addMouseListener(headerClickListener);
      this.tableHeader.setDefaultRenderer(new StyledCellRenderer(this, tableHeader.getDefaultRenderer()));
    }
  }

  public final boolean hasSortKeys() {
    return (sortKeys.size() != 0);
  }

  private SortKey findSortKey(int column) {
    for (int i = 0; i < sortKeys.size(); i++) {
      SortKey sortKey;
      if ((sortKey = (SortKey) sortKeys.get(i)).column == column) {
        return sortKey;
      }
    }
    return noSortKey;
  }

  public final int getSortOrder(int column) {
    return findSortKey(column).order;
  }

  final void refresh() {
    clearCache();
    fireTableDataChanged();
    // Update the customized header renderers.
    if (tableHeader != null) {
      tableHeader.repaint();
    }
  }

  /**
   * Removing and re-adding the key moves the column to the end of sortKeys, making it the lowest
   * priority; order 0 only removes it. Example: with keys [col 2, col 5], setSortOrder(2, -1)
   * gives [col 5, col 2 with order -1].
   */
  public final void setSortOrder(int column, int order) {
    SortKey sortKey;
    if ((sortKey = findSortKey(column)) != noSortKey) {
      sortKeys.remove(sortKey);
    }
    if (order != 0) {
      sortKeys.add(new SortKey(column, order));
    }
    refresh();
  }

  /**
   * Order -1 draws the ascending arrow, and the key's position sets its level. With size 16 the
   * primary key's triangle is 8 pixels wide, and the second key's is (int)(8 * 0.8) = 6.
   */
  protected final Icon getSortIcon(int column, int size) {
    SortKey sortKey;
    if ((sortKey = findSortKey(column)) == noSortKey) {
      return null;
    }
    boolean ascending = (sortKey.order == -1);
    return new SortArrowIcon(ascending, size, sortKeys.indexOf(sortKey));
  }

  /**
   * The choice follows the column class. JLabel and StyledLabel are matched exactly, then the
   * comparators map is consulted, then natural order is used for Comparable classes, and string
   * comparison otherwise.
   */
  protected final Comparator getComparator(int column) {
    Comparator result;
    Class columnType = model.getColumnClass(column);
    if (columnType.equals(JLabel.class)) {
      return new LabelTextComparator(this);
    } else if (columnType.equals(StyledLabel.class)) {
      return new TextComparator();
    } else if ((result = (Comparator) comparators.get(columnType)) != null) {
      return result;
    } else if (Comparable.class.isAssignableFrom(columnType)) {
      return naturalOrderComparator;
    } else {
      return stringComparator;
    }
  }

  /**
   * Builds one SortableRow per model row and sorts only when sort keys exist, so an unsorted table
   * keeps model order. The array is reused until clearCache.
   */
  final SortableRow[] getSortedRows() {
    if (sortedRows == null) {
      int rowCount = model.getRowCount();
      sortedRows = new SortableRow[rowCount];
      for (int i = 0; i < rowCount; i++) {
        sortedRows[i] = new SortableRow(this, i);
      }
      if (hasSortKeys()) {
        Arrays.sort(sortedRows);
      }
    }
    return sortedRows;
  }

  /**
   * Example: if the sorted rows hold model rows [2, 0, 1], view row 0 maps to model row 2. A view
   * row at or past the row count maps to -1, which the accessors below turn into null or false.
   */
  final int getModelRow(int row) {
    if (getSortedRows().length <= row) return -1;
    return getSortedRows()[row].row;
  }

  /**
   * Counts come straight from the data model, not from the cache.
   */
  public final int getRowCount() {
    if (model == null) {
      return 0;
    } else {
      return model.getRowCount();
    }
  }

  public final int getColumnCount() {
    if (model == null) {
      return 0;
    } else {
      return model.getColumnCount();
    }
  }

  public final String getColumnName(int column) {
    return model.getColumnName(column);
  }

  public final Class getColumnClass(int column) {
    return model.getColumnClass(column);
  }

  public final boolean isCellEditable(int row, int column) {
	int modelRow = getModelRow(row);
	      if (modelRow < 0) return false;
		      return model.isCellEditable(modelRow, column);
  }

  public final Object getValueAt(int row, int column) {
	int modelRow = getModelRow(row);
	      if (modelRow < 0) return null;
    return model.getValueAt(modelRow, column);
  }

  public final void setValueAt(Object value, int row, int column) {
    int modelRow = getModelRow(row);
    model.setValueAt(value, modelRow, column);
  }

  public final void setDataVector(Object[][] data, Object[] columnNames) {
    dataModel.setDataVector(data, columnNames);
  }

  /**
   * DefaultTableModel.addRow takes a Vector, so other list types are copied into a new one.
   */
  private static Vector toVector(List list) {
    if (list instanceof Vector) {
      return (Vector) list;
    } else {
      Vector vector = new Vector();
      vector.addAll(list);
      return vector;
    }
  }

  /**
   * Each parallel list gets a null entry so its indices stay aligned with the new model row.
   */
  public final void addRow(List list) {
    dataModel.addRow(toVector(list));
    foregrounds.add(null);// ensure same size
    backgrounds.add(null);
    selectedForegrounds.add(null);
    selectedBackgrounds.add(null);
    rowObjects.add(null);
    tooltips.add(null);
  }

  public final void addRow(List list, Object rowObject) {
    dataModel.addRow(toVector(list));
    foregrounds.add(null);// ensure same size
    backgrounds.add(null);
    selectedForegrounds.add(null);
    selectedBackgrounds.add(null);
    rowObjects.add(rowObject);
    tooltips.add(null);
  }

  /**
   * row is a model index here, removed at the same position from the data and from every parallel
   * list.
   */
  public final void removeRow(int row) {
    dataModel.removeRow(row);
    foregrounds.remove(row);// ensure same size
    backgrounds.remove(row);
    selectedForegrounds.remove(row);
    selectedBackgrounds.remove(row);
    rowObjects.remove(row);
    tooltips.remove(row);
  }

  /**
   * row is a model index, as in the tooltips list; rows out of range are ignored.
   */
  public final void setTooltip(int row, String tooltip) {
    if (row < 0) return;
    if (row >= tooltips.size()) return;
    tooltips.set(row, tooltip);
  }

  /**
   * row is a view row and is translated to a model row before the lookup. A missing entry yields
   * null, so the renderer uses its default colour.
   */
  public final Color getBackground(int row, boolean isSelected) {
    int modelRow;
    if ((modelRow = getModelRow(row)) < 0) {
      return null;
    }
    if (isSelected) {
      if (selectedBackgrounds.size() <= modelRow ) return null;
      return (Color) selectedBackgrounds.get(modelRow);
    }
    if (backgrounds.size() <= modelRow) return null;
    return (Color) backgrounds.get(modelRow);
  }

  public final Color getForeground(int row, boolean isSelected) {
    int modelRow;
    if ((modelRow = getModelRow(row)) < 0) {
      return null;
    }
    if (isSelected) {
      if (modelRow >= selectedForegrounds.size()) {
    	System.out.println("<DB>SimpleTableViewModel.java.getRowForegroundColor:wrong index:"+modelRow+", size = "+selectedForegrounds.size());
        return null;
      }
      return (Color) selectedForegrounds.get(modelRow);
    }
    if (modelRow >= foregrounds.size()) {
  	System.out.println("<DB>SimpleTableViewModel.java.getRowForegroundColor:wrong index:"+modelRow+", size = "+foregrounds.size());
      return null;
    }
    return (Color) foregrounds.get(modelRow);
  }

  /**
   * The bound uses selectedForegrounds' size, which relies on all the parallel lists sharing one
   * length.
   */
  public final String getTooltip(int row) {
    int modelRow;
    if ((modelRow = getModelRow(row)) >= selectedForegrounds.size()) {
      return null;
    }
    if (modelRow < 0) return null;
    else {
      return (String) tooltips.get(modelRow);
    }
  }

  public final Object getRowObject(int row) {
    int modelRow;
    if ((modelRow = getModelRow(row)) < 0) {
      return null;
    }
    return rowObjects.get(modelRow);
  }

  /**
   * Indexes rowObjects directly, so row is a model row here, unlike getRowObject, which takes a
   * view row.
   */
  public final void setRowObject(int row, Object object) {
    rowObjects.set(row, object);
  }

  // Removes all sort keys and refreshes the table.
  final void clearSortKeys() {
    sortKeys.clear();
    refresh();
  }

  // Maps each model row to the view row that shows it.
  final int[] getModelToView() {
    if (inverseRows == null) {
      int length = getSortedRows().length;
      inverseRows = new int[length];
      // Example: model rows [2, 0, 1] in view order give inverseRows[2] = 0, inverseRows[0] = 1
      // and inverseRows[1] = 2.
      for (int i = 0; i < length; i++) {
        inverseRows[getModelRow(i)] = i;
      }
    }
    return inverseRows;
  }
}

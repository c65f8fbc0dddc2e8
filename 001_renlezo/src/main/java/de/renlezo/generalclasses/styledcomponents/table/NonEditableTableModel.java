/*
 * Column types come from the runtime class of the value in the first row, and SortableTableModel
 * uses them to pick a comparator. A null value there makes the column class null.
 */
package de.renlezo.generalclasses.styledcomponents.table;

import javax.swing.table.DefaultTableModel;

/*
 * Table model whose cells cannot be edited.
 */
final class NonEditableTableModel extends DefaultTableModel {

  public NonEditableTableModel() {
  }

  public final Class getColumnClass(int columnIndex)
  {
    Object value;
    if ((value = this.getValueAt(0, columnIndex)) == null) {
      return null;
    }
    return value.getClass();
  }

    public final boolean isCellEditable(int row, int column) {
      return false;
    }

  public final void setValueAt(Object aValue, int row, int column) {
    super.setValueAt(aValue, row, column);
    this.fireTableCellUpdated(row, column);
  }
}

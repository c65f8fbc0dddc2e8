package de.renlezo.generalclasses.styledcomponents.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/*
 * Mouse-click handler for table headers. Clicking on a header causes
 * a visual indication of the sort order of the column and triggers
 * a re-sort of the rows.
 */
final class HeaderClickListener extends MouseAdapter {

  private boolean sortable = false;
  private SortableTableModel model;

  public HeaderClickListener(SortableTableModel model, boolean isSortable) {
    super();
    this.model = model;
    this.sortable = isSortable;
  }

  /**
   * Example: state 1 plus one gives 2, and (2 + 4) % 3 - 1 = -1. With shift, -1 gives -2, and (-2
   * + 4) % 3 - 1 = 1.
   */
  public final void mouseClicked(MouseEvent event) {
    // Tables built as non-sortable ignore header clicks entirely.
    if (!sortable) {
      return;
    }
    JTableHeader tableHeader = (JTableHeader) event.getSource();
    TableColumnModel columnModel = tableHeader.getColumnModel();
    final int tableColumn = columnModel.getColumnIndexAtX(event.getX());
    // Converts the view column to the model index, so sorting follows the data after columns are
    // dragged. A click right of the last column hits no column.
    final int column = (tableColumn == -1) ? -1 : columnModel.getColumn(tableColumn).getModelIndex();
    if (column == -1) {
      return;
    }
    // Cycle the sort order for the column: unsorted (0) -> 1 -> -1 -> unsorted (0) -> ...
    // Pressing shift key causes sort order to be toggled in the opposite direction.
    int state = model.getSortOrder(column);
    // Toggle sort order.
    int order = state + (event.isShiftDown() ? -1 : 1);
    // Clip order to the range [-1..1].
    order = ((order + 4) % 3) - 1;
    // Without Ctrl the clicked column becomes the only sort key. With Ctrl it is added to or
    // updated within the existing keys.
    if (!event.isControlDown()) {
      // Clear current sort keys.
      model.clearSortKeys();
    }
    // The column's key is moved to the end of the key list. Order 0 removes it.
    model.setSortOrder(column, order);
  }
}

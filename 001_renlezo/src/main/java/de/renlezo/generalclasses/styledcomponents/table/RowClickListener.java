package de.renlezo.generalclasses.styledcomponents.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

final class RowClickListener extends MouseAdapter {

  private StyledTablePanel panel;

  RowClickListener(StyledTablePanel panel) {
    super();
    this.panel = panel;
  }

  /**
   * Right click calls preferredWidthChanged and a single left click calls fixedWidthChanged. Both
   * pass -1 for row and column, since no cell is involved.
   */
  public final void mouseClicked(MouseEvent e) {
    if (e.getButton() == MouseEvent.BUTTON3) {
      for (Iterator iterator = this.panel.widthListeners.iterator(); iterator.hasNext(); ) {
        ColumnWidthListener listener = (ColumnWidthListener) iterator.next();
        listener.preferredWidthChanged(-1, -1);
      }
    }
    if (e.getButton() == MouseEvent.BUTTON1) {
      // Only an exact count of 1 notifies listeners. Double clicks are skipped, and counts of 3 or
      // more reach nobody.
      if (e.getClickCount() == 1) {
        for (Iterator iterator = this.panel.widthListeners.iterator(); iterator
            .hasNext();) {
          ColumnWidthListener listener = (ColumnWidthListener) iterator.next();
          listener.fixedWidthChanged(-1, -1);
        }
      } else if (e.getClickCount() == 2) {
        // double clicks are not passed on to the listeners
        for (Iterator iterator = this.panel.widthListeners.iterator(); iterator
            .hasNext();) {
          iterator.next();
        }
      }
    }
  }
}

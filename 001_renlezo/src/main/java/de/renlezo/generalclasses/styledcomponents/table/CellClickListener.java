/*
 * Turns mouse clicks on a table into calls on the panel's TableClickListeners, passing the clicked
 * view row and column. Right clicks and single left clicks notify every registered listener in
 * list order. A double left click walks the list without calling anything, and other buttons are
 * ignored.
 */
package de.renlezo.generalclasses.styledcomponents.table;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JTable;

final class CellClickListener extends MouseAdapter {

  private StyledTablePanel panel;

  CellClickListener(StyledTablePanel panel) {
    super();
    this.panel = panel;
  }

  public final void mouseClicked(MouseEvent e) {
    super.mouseClicked(e);
    // The event source must be a JTable, so this listener only works when added to the table
    // itself. rowAtPoint and columnAtPoint return -1 outside any row or column, and that -1 is
    // passed on as it is.
    JTable table = (JTable) e.getSource();
    // coordinates of the event relative to the table
    Point point = e.getPoint();
    // determine the row and column clicked
    int row = table.rowAtPoint(point);
    int column = table.columnAtPoint(point);
    if (e.getButton() == MouseEvent.BUTTON3) {
      for (Iterator iterator = this.panel.clickListeners.iterator(); iterator.hasNext(); ) {
        TableClickListener listener = (TableClickListener) iterator.next();
        listener.rightClicked(row, column);
      }
    }
    if (e.getButton() == MouseEvent.BUTTON1) {
      if (e.getClickCount() == 1) {
        for (Iterator iterator = this.panel.clickListeners.iterator(); iterator
            .hasNext();) {
          TableClickListener listener = (TableClickListener) iterator.next();
          listener.leftClicked(row, column);
        }
      } else if (e.getClickCount() == 2) {
        // double clicks are not passed on to the listeners
        for (Iterator iterator = this.panel.clickListeners.iterator(); iterator
            .hasNext();) {
          iterator.next();
        }
      }
    }
  }
}

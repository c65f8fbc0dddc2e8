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
   * Right click calls rightClicked and a single left click calls leftClicked. Both
   * pass -1 for row and column, since no cell is involved.
   */
  public final void mouseClicked(MouseEvent e) {
    if (e.getButton() == MouseEvent.BUTTON3) {
      for (Iterator iterator = this.panel.clickListeners.iterator(); iterator.hasNext(); ) {
        TableClickListener listener = (TableClickListener) iterator.next();
        listener.rightClicked(-1, -1);
      }
    }
    if (e.getButton() == MouseEvent.BUTTON1) {
      // Only an exact count of 1 notifies listeners. Double clicks are skipped, and counts of 3 or
      // more reach nobody.
      if (e.getClickCount() == 1) {
        for (Iterator iterator = this.panel.clickListeners.iterator(); iterator
            .hasNext();) {
          TableClickListener listener = (TableClickListener) iterator.next();
          listener.leftClicked(-1, -1);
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

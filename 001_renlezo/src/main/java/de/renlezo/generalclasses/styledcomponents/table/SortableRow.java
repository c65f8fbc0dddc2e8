package de.renlezo.generalclasses.styledcomponents.table;

import java.util.Iterator;

/**
 * Allows you to sort the rows.
 */
final class SortableRow implements Comparable {
    
    /**
     * The row that is sorted.
     */
    int row;
    
    /**
     * The table model.
     */
    private SortableTableModel model;
    
    /**
     * Initializes the row representation.
     * 
     * @param model The table model of the row.
     * @param row The row ID.
     */
    public SortableRow(SortableTableModel model, int row) {
        this.model = model;
        this.row = row;
    }

    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public final int compareTo(Object o) {
        // Compare item per item
        int item1row = row;
        // The other object must be a SortableRow, otherwise a ClassCastException is thrown. Both
        // row fields index the source model.
        int item2row = ((SortableRow)o).row;
        
        // Compare all elements
        for (Iterator iter = model.sortKeys.iterator(); iter.hasNext();) {
            // Keys are tried in list order, and the first key that gives a non-zero result
            // decides.
            SortKey key = (SortKey)iter.next();

            Object item1 = model.model.getValueAt(item1row, key.column);
            Object item2 = model.model.getValueAt(item2row, key.column);
            
            // Null sorts before any value when ascending and after it when descending. The
            // comparator is never called with null.
            int r = 0;
            
            // Compare
            if (item1 == null && item2 == null)
                r = 0;
            else if (item1 == null)
                r = -1;
            else if (item2 == null)
                r = 1;
            else r = model.getComparator(key.column).compare(item1, item2);
            
            // Result ready ??
            if (r != 0) {
                if (key.order == -1)
                    return -r;
                else return r;
             }
        }
        
        // Rows that are equal on every key, or compared with no keys, count as equal.
        return 0;
    }
}

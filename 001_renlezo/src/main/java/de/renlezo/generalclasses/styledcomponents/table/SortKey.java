package de.renlezo.generalclasses.styledcomponents.table;

/**
 * Contains the information which column should be sorted in which order.
 */
final class SortKey {
    /**
     * The column that should be sorted.
     */
    int column;
    /**
     * The sort order (-1 = descending, otherwise ascending).
     */
    int order;
    
    /**
     * Initialize the sort key.
     * 
     * @param column The column ID.
     * @param order The order. (-1 = descending, otherwise ascending)
     */
    public SortKey(int column, int order) {
        // Any order other than -1 sorts ascending, so 0 and 1 both sort ascending.
        this.column = column;
        this.order = order;
    }
}

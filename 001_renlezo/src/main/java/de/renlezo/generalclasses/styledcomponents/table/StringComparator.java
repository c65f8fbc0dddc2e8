package de.renlezo.generalclasses.styledcomponents.table;

import java.util.Comparator;

/**
 * Compares 2 elements by their string representation.
 */
final class StringComparator implements Comparator {

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public final int compare(Object o1, Object o2) {
        // Compare by string representation
        return o1.toString().compareTo(o2.toString());
    }

}

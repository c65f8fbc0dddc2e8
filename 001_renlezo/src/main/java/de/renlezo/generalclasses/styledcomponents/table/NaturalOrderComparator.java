package de.renlezo.generalclasses.styledcomponents.table;

import java.util.Comparator;

/**
 * Compare 2 elements by its natural order (if they implement Comparable).
 */
final class NaturalOrderComparator implements Comparator {

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public final int compare(Object o1, Object o2) {
        // Both values must implement Comparable and accept each other's type, otherwise a
        // ClassCastException is thrown.
        return ((Comparable)o1).compareTo(o2);
    }

}

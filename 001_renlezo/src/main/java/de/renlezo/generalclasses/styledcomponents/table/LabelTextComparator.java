package de.renlezo.generalclasses.styledcomponents.table;

import java.util.Comparator;

import javax.swing.JLabel;

/**
 * Compare 2 elements that are encapsulated in a JLabel. The text of the label is
 * used to do the comparsion.
 */
final class LabelTextComparator implements Comparator {

    /**
     * The model argument is not kept.
     */
    LabelTextComparator(SortableTableModel model) {
    }

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public final int compare(Object o1, Object o2) {
        // A pair where either value is not a JLabel counts as equal. Label texts are compared
        // ignoring case.
        if (!(o1 instanceof JLabel) || !(o2 instanceof JLabel))
                return 0;
        else
            return ((JLabel)o1).getText().compareToIgnoreCase(((JLabel)o2).getText());
    }
}

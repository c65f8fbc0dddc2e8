package de.renlezo.generalclasses.styledcomponents.table;

/**
 * A custom listener that allows you to react on width modification of columns.
 */
public interface ColumnWidthListener {

        /**
         * Changes to fixed width and to preferred width arrive through separate methods.
         */
        public void fixedWidthChanged(int column, int width);
        public void preferredWidthChanged(int column, int width);
}

package de.renlezo.generalclasses.styledcomponents.table;

/**
 * A custom listener that allows you to react on clicks on the cells of a table.
 */
public interface TableClickListener {

        /**
         * Left and right clicks arrive through separate methods, each with the row and column.
         */
        public void leftClicked(int row, int column);
        public void rightClicked(int row, int column);
}

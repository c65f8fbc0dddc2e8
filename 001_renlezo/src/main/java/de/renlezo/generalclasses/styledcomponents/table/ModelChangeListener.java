/*
 * Forwards the wrapped model's change events to SortableTableModel's own listeners and decides how
 * much sort state to keep. An unsorted table clears its cache, header-row events (first row -1)
 * drop the sort keys, and any other change not handled as a single-cell edit rebuilds the cache
 * and the view.
 */
package de.renlezo.generalclasses.styledcomponents.table;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Listens for table data changes.
 * 
 */
final class ModelChangeListener implements TableModelListener {

    /**
     * Reference to the table model.
     */
    private SortableTableModel model;

    ModelChangeListener(SortableTableModel model) {
        this.model = model;
    }

    /**
     * Fired if a table change occured.
     */
    public final void tableChanged(TableModelEvent e) {
        if (!model.hasSortKeys()) {
            model.clearCache();
            model.fireTableChanged(e);
        } else if (e.getFirstRow() == -1) {
            model.clearSortKeys();
            model.fireTableChanged(e);
        } else if ((e.getColumn() != -1 && e.getFirstRow() == e.getLastRow() && model
                .getSortOrder(e.getColumn()) == 0)
                && model.inverseRows != null) {
            // The event carries a model row, but listeners see sorted rows, so it is translated
            // through the model-to-view mapping.
            int row = model.getModelToView()[e.getFirstRow()];
            model.fireTableChanged(new TableModelEvent(model, row, row, e
                    .getColumn(), e.getType()));
        } else {
            model.clearCache();
            model.fireTableDataChanged();
        }
    }

}

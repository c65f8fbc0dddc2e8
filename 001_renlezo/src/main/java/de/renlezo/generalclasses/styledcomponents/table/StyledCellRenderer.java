package de.renlezo.generalclasses.styledcomponents.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer that wraps another renderer, adds the column icon of the model and
 * is painted by the styler of the model.
 */
final class StyledCellRenderer extends JLabel implements TableCellRenderer {
    /**
     * Keeps the reference to the delegate renderer.
     */
    TableCellRenderer delegate;

    /**
     * Keeps a reference to the model.
     */
    private SortableTableModel model;
    
    /**
     * Initialize the renderer. The delegation pattern will allow you to replace
     * and customize the look of the table cell.
     * 
     * @param model The model to use.
     * @param delegate The default delegate to use.
     */
    public StyledCellRenderer(SortableTableModel model, TableCellRenderer delegate) {
        this.model = model;
        this.delegate = delegate;
    }

    
    /**
     * Paints the cell with the styler of the model if it is initialized.
     * 
     * @param g The graphics context.
     */
    protected final void paintComponent(Graphics g) {
        // With an initialized styler, the styler paints background and text. The icon goes at the
        // top, 2 pixels from the right edge: width 100 and icon width 16 give x = 82.
        if (model.controller.isInitialized()) {
            model.controller.paintTableHeadingCell(g, this.getWidth(), this.getHeight(), this.getText());
            Icon icon = this.getIcon();
            if (icon != null)
                icon.paintIcon(this, g, this.getWidth() - icon.getIconWidth() - 2, 0);
        } else {
            super.paintComponent(g);
        }
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // The delegate only supplies settings for this cell. Its text, font, sizes and border are
        // copied onto this label, and this label is always returned, so the delegate's component
        // is never shown.
        Component result = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // If the delegate returns something other than a JLabel, this label keeps the text, icon
        // and sizes of the last cell it rendered. The icon is looked up by model column index, so
        // it follows the column even after the user reorders columns.
        if (result instanceof JLabel) {
            // Text left of the icon
            this.setHorizontalTextPosition(SwingConstants.LEFT);
            // Copy font settings
            this.setFont(result.getFont());
            // Get icon
            this.setIcon(model.getSortIcon(table.convertColumnIndexToModel(column),
                    getFont().getSize()));
            // Correct preferred size
            this.setPreferredSize(result.getPreferredSize());
            this.setMinimumSize(result.getMinimumSize());
            this.setMaximumSize(result.getMaximumSize());
            // Copy label text
            this.setText(((JLabel)result).getText());
            this.setBorder(((JLabel)result).getBorder());
        }
        
        return this;

    }
    
}

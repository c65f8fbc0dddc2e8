/*
 * Renders the cells of a table backed by SortableTableModel with one reused JLabel. Per-row
 * colours and the tooltip come from the model by view row, falling back to the model's static
 * defaults when none is set. Text, icon and alignment are then chosen from the value's type. The
 * colours and the selection flag are kept in fields so the next paintComponent can hand them to
 * the panel's styler.
 */
package de.renlezo.generalclasses.styledcomponents.table;

import de.renlezo.generalclasses.styledcomponents.gui.ComponentCell;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

final class CellRenderer extends JLabel implements TableCellRenderer {

  private SortableTableModel model;
  private DateFormat dateFormat;
  /**
   * Set for each cell by getTableCellRendererComponent and read by the next paintComponent,
   * because the styler takes them as arguments.
   */
  private boolean selected = false;
  private Color background = null;
  private Color foreground = null;
  private StyledTablePanel panel;

  public CellRenderer(StyledTablePanel panel, SortableTableModel model) {
    super();
    this.panel = panel;
    this.model = model;
    setOpaque(false);
    dateFormat = DateFormat.getDateInstance();
  }

	/**
	 * The label is made non-opaque while the styler paints, so it does not fill its own background
	 * first. Without an initialized styler it is made opaque, so JLabel fills the cell with the
	 * colour set during rendering.
	 */
	@Override
	protected final void paintComponent(Graphics g) {
		if (panel.styler.isInitialized()) {
			setOpaque(false);
			panel.styler.paintButton(g, getWidth(), getHeight(), getText(), getIcon(), selected, foreground, background);
		} else {
			setOpaque(true);
			super.paintComponent(g);
		}
	}

  public final Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean hasFocus, int row, int column) {
    // A null value gets a fresh label instead of this instance, so none of the colour or tooltip
    // setup below applies to it.
    if (object == null) return new JLabel("object is null");
    
    // Null means the row has no colour of its own, which is what addRow stores by default.
    this.background = model.getBackground(row, isSelected);
    this.foreground = model.getForeground(row, isSelected);
    String tooltip = model.getTooltip(row);

    if (this.background != null) this.setBackground(this.background);
    else {
      this.setBackground(SortableTableModel.getBackgroundColor(isSelected));
    }
    if (this.foreground != null) this.setForeground(this.foreground);
    else {
      this.setForeground(SortableTableModel.getForegroundColor(isSelected));
    }
    // The font is reset on every call because this one instance is shared by all cells.
    this.setFont(getFont().deriveFont(Font.PLAIN));
    String text = "";
    Icon icon = null;
    // Dates, numbers and this package's value types are right-aligned; labels, icons, images,
    // strings and other objects are left-aligned. A JLabel value contributes both its text and its
    // icon.
    if (object instanceof Date) {
      text = this.dateFormat.format((Date) object);
      setHorizontalAlignment(SwingConstants.RIGHT);
    } else if (object instanceof EmptyValue) {
      text = ((EmptyValue) object).toString();
      setHorizontalAlignment(SwingConstants.RIGHT);
    } else if (object instanceof ComponentCell) {
      // A ComponentCell is itself a Component and is returned unchanged, skipping this renderer's
      // selection flag, text, icon and tooltip.
      return ((ComponentCell) object);
    } else if (object instanceof ByteCount) {
      text = ((ByteCount) object).toString();
      setHorizontalAlignment(SwingConstants.RIGHT);
    } else if (object instanceof TimeValue) {
      text = ((TimeValue) object).toString();
      setHorizontalAlignment(SwingConstants.RIGHT);
    } else if (object instanceof Long) {
      text = object.toString();
      setHorizontalAlignment(SwingConstants.RIGHT);
    } else if (object instanceof Integer) {
      text = object.toString();
      setHorizontalAlignment(SwingConstants.RIGHT);
    } else if (object instanceof Double) {
      text = object.toString();
      setHorizontalAlignment(SwingConstants.RIGHT);
    } else if (object instanceof Float) {
      text = object.toString();
      setHorizontalAlignment(SwingConstants.RIGHT);
    } else if (object instanceof JLabel) {
      text = ((JLabel) object).getText();
      icon = ((JLabel) object).getIcon();
      setHorizontalAlignment(SwingConstants.LEFT);
    } else if (object instanceof ImageIcon) {
      icon = (ImageIcon) object;
      setHorizontalAlignment(SwingConstants.LEFT);
    } else if (object instanceof Icon) {
      icon = (Icon) object;
      setHorizontalAlignment(SwingConstants.LEFT);
    } else if (object instanceof Image) {
      icon = new ImageIcon((Image) object);
      setHorizontalAlignment(SwingConstants.LEFT);
    } else if (object instanceof String) {
      text = ((String) object).toString();
      setHorizontalAlignment(SwingConstants.LEFT);
    } else if (object == null) {
      setHorizontalAlignment(SwingConstants.LEFT);
      text = "(null)";
    } else {
      text = object.toString();
      setHorizontalAlignment(SwingConstants.LEFT);
    }
    this.selected = isSelected;
    setText(text);
    setIcon(icon);
    
    setToolTipText(tooltip);

    return this;
  }
}

/*
 * Places a container's children in a fixed grid by their order, filling each row left to right:
 * child i goes to row i / columns and column i % columns. Each column width and row height is
 * either a fixed size or -1, and every -1 entry takes an equal share of the space left over.
 * Preferred and minimum size are worked out once in the constructor. Each layout pass reads the
 * children fresh from the parent, which is why add and remove need no bookkeeping.
 */
package de.renlezo.generalclasses.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/*
 * TableLayout ist ein Layoutmanager, der seine Komponenten genau wie
 * die Zellen einer Tabelle anordnet. Die Anzahl der Spalten und Zeilen muss
 * im Konstruktor festgelegt werden.
 * 
 * Vorteil zu GridLayout: Zeilen und Spalten können optional direkt mit
 * Zeilenhöhen/Spaltenbreiten ausgestattet werden.
 */
public final class TableLayout implements LayoutManager {
	static public Dimension MAX_SIZE = new Dimension(99999, 99999);
	/**
	 * An entry of -1 marks a stretching column or row; the arrays are stored by reference, not
	 * copied.
	 */
	private int columnWidths[] = null, rowHeights[] = null;
	private int rows = 0, columns = 0, vgap = 0, hgap = 0, prefWidth = 0,
			prefHeight = 0, marginLeft = 0, marginTop = 0;

	public TableLayout(int columnWidths[], int rowHeights[]) {
		this(columnWidths, rowHeights, 0, 0, 0, 0);
	}

	/**
	 * Returns true at the first -1 entry, and false for an empty array.
	 */
	private static boolean hasStretch(int[] array, int type) {
		int i = 0;
		while (i < array.length) {
			if (array[i] == -1) {
				return true;
			}
			i++;
		}
		return false;
	}

	/**
	 * The count is the divisor for sharing leftover space, which happens only when at least one -1
	 * exists, so it is never zero there.
	 */
	private static int countStretch(int[] array, int type) {
		int i = 0, count = 0;
		while (i < array.length) {
			if (array[i] == -1) {
				count++;
			}
			i++;
		}
		return count;
	}

	public TableLayout(int columnWidths[], int rowHeights[], int hgap,
			int vgap, int marginLeft, int marginTop) {
		columns = columnWidths.length;
		rows = rowHeights.length;
		this.columnWidths = columnWidths;
		this.rowHeights = rowHeights;
		// The horizontal gap and both margins are clamped to at least zero, while the vertical gap
		// is kept as given.
		this.hgap = Math.max(hgap, 0);
		this.vgap = vgap;
		this.marginLeft = Math.max(marginLeft, 0);
		this.marginTop = Math.max(marginTop, 0);
		int widthSum = 0;
		// Example: widths {50, 100}, gap 5 and left margin 10 give 50 + 100 + 5 + 20 = 175.
		if (!hasStretch(columnWidths, -1)) {
			for (int i = 0; i < columns; i++) {
				widthSum += columnWidths[i];
				prefWidth += columnWidths[i];
				if (i + 1 < columns) {
					prefWidth += hgap;
				}
			}
			// The shift doubles the margin, counting it on both left and right.
			prefWidth += marginLeft << 1;
		} else {
			// A stretching column has no natural width, so the preferred width becomes
			// Integer.MAX_VALUE.
			prefWidth = Integer.MAX_VALUE;
		}

		if (hasStretch(rowHeights, -1)) {
			prefHeight = Integer.MAX_VALUE;
		} else {
			for (int i = 0; i < rows; i++) {
				prefHeight += rowHeights[i];
				if (i + 1 < rows) {
					prefHeight += vgap;
				}
			}
			prefHeight += marginTop << 1;
		}
	}

	public final void addLayoutComponent(String name, Component comp) {
	}// addLayoutComponent

	public final void removeLayoutComponent(Component comp) {
	}// removeLayoutComponent

	public final Dimension preferredLayoutSize(Container parent) {
		return new Dimension(prefWidth, prefHeight);
	}// preferredLayoutSize

	public final Dimension minimumLayoutSize(Container parent) {
		// Minimum size equals preferred size.
		return new Dimension(prefWidth, prefHeight);
	}// minimumLayoutSize

	private int limitX(Container parent, int base) {
		// Caps a child's x so it cannot start beyond the container width minus the left margin.
		return (int) Math.min(parent.getSize().getWidth() - marginLeft, base);
	}

	private int limitHeight(Container parent, int base, int dim) {
		return (int) Math.min(
				parent.getSize().getHeight() - marginTop - base, dim);
	}

	private int limitWidth(Container parent, int base, int dim) {
		// Caps a width so the child ends no further right than the container width minus the left
		// margin.
		return (int) Math.min(
				parent.getSize().getWidth() - marginLeft - base, dim);
	}

	private int limitY(Container parent, int base) {
		return (int) Math.min(parent.getSize().getHeight() - marginTop, base);
	}

	public final void layoutContainer(Container parent) {
		Component components[] = parent.getComponents();

		int zw = countStretch(columnWidths, -1);
		// Leftover width is the container width minus both margins, the gaps between columns and
		// every fixed column. Example: width 401, margin 10, columns {100, -1, -1} and gap 5 give
		// 401 - 20 - 10 - 100 = 271, so each stretch column is 135 and integer division leaves 1
		// pixel unused.
		int availW = (int) parent.getSize().getWidth() - (marginLeft << 1) - (columnWidths.length - 1)
				* hgap;
		for (int i = 0; i < columnWidths.length; i++) {
			if (columnWidths[i] != -1) {
				availW -= columnWidths[i];
			}

		}
		int[] widths = new int[columnWidths.length];
		for (int i = 0; i < widths.length; i++) {
			if (columnWidths[i] != -1) {
				widths[i] = columnWidths[i];
			} else {
				widths[i] = (availW / zw);
			}
		}

		int zh = countStretch(rowHeights, -1);
		int availH = (int) parent.getSize().getHeight() - (marginTop << 1) - (rowHeights.length - 1)
				* vgap;
		for (int i = 0; i < rowHeights.length; i++) {
			if (rowHeights[i] != -1) {
				availH -= rowHeights[i];
			}
		}
		int[] heights = new int[rowHeights.length];
		for (int i = 0; i < heights.length; i++) {
			if (rowHeights[i] != -1) {
				heights[i] = rowHeights[i];
			} else {
				heights[i] = (availH / zh);
			}
		}
		int x = marginLeft, y = marginTop, childCur = 0;
		for (int row = 0; row < rows; row++) {
			int maxHeight = 0;
			x = marginLeft;
			for (int col = 0; col < columns; col++) {
				// Returns once children run out, and any child beyond rows * columns is never
				// positioned.
				if ((col + row * columns) >= components.length) {
					return;
				} else {
					// A child never grows past its preferred size, and it sits at the top-left of
					// its cell.
					int w = (int) Math.min(widths[col],
							components[(col + row * columns)]
									.getPreferredSize().getWidth());
					int h = (int) Math.min(heights[row],
							components[(col + row * columns)]
									.getPreferredSize().getHeight());
					components[(col + row * columns)].setSize(
							limitWidth(parent, x, w),
							limitHeight(parent, y, h));
					components[(col + row * columns)].setLocation(limitX(
							parent, x), limitY(parent, y));
					// The clipped bounds keep the child inside the container even when the cells
					// are larger than the available space.
					components[(col + row * columns)].setBounds(limitX(parent, x),
							limitY(parent, y), limitWidth(parent, x, w),
							limitHeight(parent, y, h));
					// The next cell begins one full column width plus the gap further right,
					// whatever width the child actually got.
					x += hgap + widths[col];
				}
			}
			// Rows advance by the row's cell height, not by the height of its tallest child.
			y += vgap + heights[row];
		}
	}// layoutContainer
}// TableLayout

/*
 * Builds a StyledTablePanel with three rows out of order, each with an object of its own. A
 * synthetic click on the Name header sorts the rows, and the test checks that each row's values
 * and object moved together. A later click on a cell must reach the panel's TableClickListener
 * with that cell's row and column. The second test fills a StyledTreePanel with root, folder and
 * leaf, then checks finding, expanding, selection and the visible rows.
 */
package de.renlezo.generalclasses.styledcomponents.table;

import static de.renlezo.generalclasses.SwingDriver.find;
import static de.renlezo.generalclasses.SwingDriver.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

import de.renlezo.generalclasses.styledcomponents.tree.StyledTreeNode;
import de.renlezo.generalclasses.styledcomponents.tree.StyledTreePanel;

class StyledTablePanelTest {

	@Test
	void aHeaderClickSortsAndEachRowKeepsItsObject() throws Exception {
		// The panel is built on the EDT and then handed back to the test thread.
		StyledTablePanel panel = onEdt(() -> new StyledTablePanel("table", new String[] {"Name", "Size"}));
		Object b = new Object(), a = new Object(), c = new Object();
		List<String> clicks = new ArrayList<>();
		onEdt(() -> {
			panel.addRow(List.of("b", 2), b);
			panel.addRow(List.of("a", 1), a);
			panel.addRow(List.of("c", 3), c);
			panel.addClickListener(new TableClickListener() {
				public void leftClicked(int row, int column) {
					clicks.add(row + "," + column);
				}

				public void rightClicked(int row, int column) {
				}
			});
		});
		JTable table = find(panel, JTable.class, t -> true);

		JTableHeader header = table.getTableHeader();
		onEdt(() -> {
			// The header has no size without a layout, so it is given one; column 0 is set 100
			// wide so that x=10 lands in Name.
			header.setSize(200, 20);
			table.getColumnModel().getColumn(0).setWidth(100);
			clickHeader(header, 10);
		});
		assertEquals("a", table.getValueAt(0, 0));
		assertEquals("c", table.getValueAt(2, 0));
		// After the sort, getRowObject goes by the shown row: a is now row 0, b row 1, c row 2.
		assertSame(a, panel.getRowObject(0));
		assertSame(b, panel.getRowObject(1));
		assertSame(c, panel.getRowObject(2));
		// An x past the total column width hits no column, so the order must stay a, b, c.
		onEdt(() -> clickHeader(header, table.getColumnModel().getTotalColumnWidth() + 5));
		assertEquals("a", table.getValueAt(0, 0), "a click right of the last column sorts nothing");

		onEdt(() -> {
			table.setSize(200, 60);
			// x=110 is past the 100-pixel first column, so it lands in column 1; y, two pixels
			// below one row height, lands in row 1. The expected record is therefore "1,1".
			MouseEvent click = new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 110, table.getRowHeight() + 2, 1, false, MouseEvent.BUTTON1);
			for (MouseListener l : table.getMouseListeners()) {
				l.mouseClicked(click);
			}
		});
		assertEquals(List.of("1,1"), clicks, "a click on a cell tells its row and column");
	}

	private static void clickHeader(JTableHeader header, int x) {
		// y=5 lies within the 20-pixel header; the listeners are called directly, as with the
		// table click.
		MouseEvent click = new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false, MouseEvent.BUTTON1);
		for (MouseListener l : header.getMouseListeners()) {
			l.mouseClicked(click);
		}
	}

	@Test
	void aTreePanelShowsItsNodes() throws Exception {
		StyledTreeNode root = new StyledTreeNode("root", null, null);
		StyledTreeNode folder = new StyledTreeNode("folder", "folder object", null);
		StyledTreeNode leaf = new StyledTreeNode("leaf", "leaf object", null);
		StyledTreePanel tree = onEdt(() -> {
			StyledTreePanel panel = new StyledTreePanel("tree", root, null);
			panel.insertNode(folder, root);
			panel.insertNode(leaf, folder);
			// Expanding the first row shows the folder under root; the leaf stays hidden until
			// expandToPath.
			panel.expandFirstRow();
			return panel;
		});
		// findNode looks the node up by the object it was given, not by its text.
		assertSame(leaf, tree.findNode(root, "leaf object"));
		onEdt(() -> tree.expandToPath(tree.pathTo(leaf)));
		// expandToPath also selects the node at the end of the path.
		assertSame(leaf, tree.getSelectedNode());
		javax.swing.JTree view = find(tree, javax.swing.JTree.class, t -> true);
		// With root, folder and leaf all expanded, there are three rows, and the leaf is the last,
		// at row 2.
		assertEquals(3, view.getRowCount());
		assertEquals("leaf", ((StyledTreeNode) view.getPathForRow(2).getLastPathComponent()).getText());
	}
}

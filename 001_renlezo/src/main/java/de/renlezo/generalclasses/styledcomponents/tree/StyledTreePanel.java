/*
 * Shows a single-selection JTree inside a scroll pane on a JPanel whose look is driven by a
 * StyledComponentController. The constructor builds a DefaultTreeModel around a StyledTreeNode
 * root. insertNode and removeNode go through that model so the tree receives change events.
 * pathTo, findNode and expandToPath locate nodes and reveal them. When the controller holds a
 * style, setStyle makes every layer transparent and paintComponent delegates drawing to the
 * controller; TreeNodeRenderer consults the same controller for each cell. setEnabled forwards the
 * new state to registered listeners, and dispose drops the controller and the listeners.
 */
package de.renlezo.generalclasses.styledcomponents.tree;

import de.renlezo.generalclasses.styledcomponents.gui.StyledComponent;
import de.renlezo.generalclasses.styledcomponents.gui.StyledComponentController;
import de.renlezo.generalclasses.styledcomponents.style.BooleanListener;
import de.renlezo.generalclasses.styledcomponents.style.ComponentType;
import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class StyledTreePanel extends JPanel implements StyledComponent {
	private JTree tree = null;
	private JScrollPane scrollPane = null;
	private DefaultTreeModel treeModel = null;
	private TreeNodeRenderer renderer = null;
	/**
	 * Package-visible so that TreeNodeRenderer can query and paint through this controller.
	 */
	StyledComponentController styler = null;
	/**
	 * BooleanListener instances informed by setEnabled.
	 */
	private List listeners = new ArrayList();

	private StyledTreePanel() {
		super();
	}
	
	public final void setRootVisible(boolean visible) {
		this.tree.setRootVisible(visible);
	}
	
	public StyledTreePanel(String className, StyledTreeNode root, TreeSelectionListener listener) {
		super();
		this.setLayout(new BorderLayout());
		this.setOpaque(false);

		treeModel = new DefaultTreeModel(root);
		tree = new JTree(treeModel);
		// TreeNodeRenderer dereferences panel.styler for every cell it renders, so the controller
		// must exist before any rendering happens.
		styler = new StyledComponentController(this, this, className, ComponentType.TREE_VIEW);
		this.setBorder(getBorder());

		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		if (listener != null) {
			tree.addTreeSelectionListener(listener);
		}

		renderer = new TreeNodeRenderer(this, tree);
		tree.setCellRenderer(renderer);
		scrollPane = new JScrollPane(tree);
		add(scrollPane, BorderLayout.CENTER);
		
		// setBackground also colours the scroll pane's viewport, which exists by now; setStyle may
		// later make these layers transparent.
		this.setBackground(Color.BLUE);
		this.setOpaque(true);
	}

	public final void expandFirstRow() {
		tree.expandRow(0);
	}

	public final void insertNode(StyledTreeNode node, StyledTreeNode parentNode) {
		// Appends the node as the parent's last child; going through the model notifies the tree.
		treeModel.insertNodeInto(node, parentNode, parentNode.getChildCount());
	}

	/**
	 * Collects nodes from destination up through its parents to the root, then reverses them so
	 * the TreePath starts at the root. The destination must lie under the model's root for the
	 * walk to end there.
	 */
	public final TreePath pathTo(StyledTreeNode destination) {
		TreeModel model = tree.getModel();
		TreeNode root = (TreeNode) model.getRoot();
		
		Vector vector = collectPath(new Vector(), root, destination);
		Collections.reverse(vector);
		
		return new TreePath(vector.toArray());

	}

	/**
	 * Walks the visible rows from the top, comparing the node at depth i of each row with depth i
	 * of the target path by treeNodeId. On a match the row is expanded so its children become the
	 * next rows, and the search moves one level deeper. The loop stops once the last path
	 * component is matched, and that row is selected and scrolled into view. Trace for root>A>B
	 * with the root on row 0: the root matches and row 0 is expanded, A is found on a later row
	 * and expanded, then B's row ends the loop.
	 */
	public final void expandToPath(TreePath treePath) {
	    tree.setExpandsSelectedPaths(true);
		TreePath destPath = treePath;
		StyledTreeNode destinationTreeNode = null;

		StyledTreeNode treeNode;
		StyledTreeNode destTreeNode;
		int row = 0;
		int i = 1;   //first index is root - no need to compare
		if (0 < tree.getRowCount()) {
			while (i < destPath.getPathCount()) {
				TreePath rowPath = tree.getPathForRow(row);
				
				// A row shallower than the current depth is compared at its own last component
				// instead.
				if (i >= rowPath.getPathCount()) i = rowPath.getPathCount() - 1;
				treeNode = (StyledTreeNode) rowPath.getPathComponent(i);
				destTreeNode = (StyledTreeNode) destPath.getPathComponent(i);
				
		        if(treeNode.getTreeNodeId() == destTreeNode.getTreeNodeId()) {
		            if(i == destPath.getPathCount() - 1) break;

		            tree.expandRow(row);
		            i++;
		        }
		        row++;
			}
		}
		//TODO: fix problem if the node can not be found
        tree.setSelectionRow(row);
        tree.scrollRowToVisible(row);
	}

	/**
	 * Depth-first preorder search returning the first node whose reference object equals
	 * nodeElement. Nodes without a reference object are skipped, and null is returned when nothing
	 * matches. Children are assumed to be StyledTreeNode.
	 */
	public final StyledTreeNode findNode(StyledTreeNode node, Object nodeElement) {
		Object u = node.getReferenceObject();
		if (u != null) {
			if (u.equals(nodeElement)) {
				return node;
			}
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			StyledTreeNode subNode = (StyledTreeNode) node.getChildAt(i);
			StyledTreeNode result = findNode(subNode, nodeElement);
			if (result != null) return result;
		}
		return null;
	}

	/**
	 * Recursively adds the destination and then each ancestor, ending with the root, so the vector
	 * is ordered from child to root.
	 */
	private Vector collectPath(Vector vector, TreeNode rootNode, TreeNode destination){
		if (destination.equals(rootNode)){
			vector.add(rootNode);
		} else {
			vector.add(destination);
			collectPath(vector, rootNode, destination.getParent());
		}
		return vector;
		
	}
	
	/**
	 * Returns null when nothing is selected.
	 */
	public final StyledTreeNode getSelectedNode() {
		TreePath selectionPath = tree.getSelectionPath();
		if (selectionPath == null)
			return null;

		return (StyledTreeNode) selectionPath.getLastPathComponent();
	}

	public final void removeNode(StyledTreeNode node) {
		treeModel.removeNodeFromParent(node);
	}

	public final void addWillExpandListener(TreeWillExpandListener listener) {
		tree.addTreeWillExpandListener(listener);
	}

	public final void setLeafIcon(Icon icon) {
		renderer.setLeafIcon(icon);
	}

	public final Icon getClosedIcon() {
		return renderer.getClosedIcon();
	}

	/**
	 * A non-null colour is also applied to the viewport once the scroll pane exists; a null colour
	 * makes the viewport transparent instead.
	 */
	@Override
	public final void setBackground(Color bg) {
		super.setBackground(bg);
		if (bg != null) {
			if ((scrollPane != null) && (scrollPane.getViewport() != null)) {
				scrollPane.getViewport().setBackground(bg);
			}
		} else {
			JViewport viewport = scrollPane.getViewport();
			viewport.setOpaque(false);
		}
	}

	@Override
	public final void addKeyListener(KeyListener listener) {
		tree.addKeyListener(listener);
	}

	public final void applyBorder(Border border) {
		super.setBorder(border);
	}


	/**
	 * After the controller takes the style, the viewport, the panel, the tree and the scroll pane
	 * are all set to the opposite of isInitialized. A styled panel therefore turns transparent so
	 * the controller's painting shows through; an unstyled one keeps default opaque painting.
	 */
	public final void setStyle(String contextName, StyleSheet globalStyleSheet) {
		this.styler.setStyle(contextName, globalStyleSheet);
		boolean nOpaque = !this.styler.isInitialized();
		this.scrollPane.getViewport().setOpaque(nOpaque);
		this.setOpaque(nOpaque);
		this.tree.setOpaque(nOpaque);
		this.scrollPane.setOpaque(nOpaque);
		
	}

	@Override
	protected final void paintComponent(Graphics g) {
		if (this.styler.isInitialized()) {
			this.styler.paint(g, this.getWidth(), this.getHeight(), null);
		} else {
			super.paintComponent(g);
		}
	}

	@Override
	public final void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Each listener receives the new enabled value, in the order it was registered.
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			BooleanListener currListener = (BooleanListener) iterator.next();
			currListener.valueChanged(enabled);
		}

	}

	public final void addStateListener(BooleanListener stateListener) {
		listeners.add(stateListener);
	}

	@Override
	public final void refreshStyle() {
		styler.refresh();
	}

	@Override
	public final void addChild(StyledComponent child) {
		this.styler.setListener(child);
	}

	@Override
	public final void relayout() {
		this.styler.notifyListener();
		if (super.getLayout() != null) {
			super.getLayout().layoutContainer(this);
		}
	}

	@Override
	public final void dispose() {
		if (styler != null) {
			styler.dispose();
			styler = null;
		}
		listeners = null;
	}

}

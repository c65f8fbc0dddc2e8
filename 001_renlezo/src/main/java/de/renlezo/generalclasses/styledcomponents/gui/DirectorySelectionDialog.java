/*
 * Lets the user pick a directory from a file system tree that is filled on demand, or by typing a
 * path. Every node that stands for a directory starts with one placeholder child. expandNode swaps
 * that placeholder for the real subdirectories when the node is first expanded, either through
 * treeWillExpand or through expandPath. Selecting a node in the tree writes its File into
 * selectedFile and into the path field. confirmSelection hides the dialog only when that path is
 * an existing directory, while cancelSelection clears the selection first.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;

import de.renlezo.generalclasses.styledcomponents.tree.StyledTreeNode;
import de.renlezo.generalclasses.styledcomponents.tree.StyledTreePanel;

/**
 * Modal dialog that browses the file system as a tree filled on demand. The chosen directory is
 * read back through getSelectedDirectory after the dialog is hidden.
 */
public final class DirectorySelectionDialog extends StyledDialog implements
        TreeSelectionListener, TreeWillExpandListener {
    /**
     * The File behind the last selected node. It is null while no node with a File is selected,
     * and after a cancel.
     */
    File selectedFile = null;
    private StyledTreePanel treeView;
    private StyledTreeNode rootNode;
    JTextField pathField;

    public DirectorySelectionDialog(StyledDialog parent,
            File initialDirectory, String description, boolean showHidden,
            int width, int height) {
        super("selectDirectoryDialog", parent);
        this.setModal(true);

        int widthInternal = 500;
        int heightInternal = 700;
        boolean showHiddenInternal = true;

        StyledPanel mainPanel = new StyledPanel("mainPanel", new BorderLayout());
        getStyledContentPane().setLayout(new BorderLayout());
        getStyledContentPane().addComponent(mainPanel, BorderLayout.CENTER);

        // This root is hidden further down and holds one child per file system root. Each of those
        // children gets a placeholder without data, so it shows as expandable before its contents
        // are read.
        rootNode = new StyledTreeNode("(root)", null, null);
        treeView = new StyledTreePanel("treeView", rootNode, this);
        // Leaves use the closed-node icon, so an empty directory looks like the other directories.
        treeView.setLeafIcon(treeView.getClosedIcon());
        File[] roots = File.listRoots();
        for (final File file : roots) {
            StyledTreeNode current = new StyledTreeNode(file.getAbsolutePath(),
                    file, null);
            treeView.insertNode(current, rootNode);
            treeView.insertNode(new StyledTreeNode("dummy", null, null),
                    current);
        }
        treeView.addWillExpandListener(this);
        mainPanel.add(treeView, BorderLayout.CENTER);

        StyledPanel buttonAndSelectionPanel = new StyledPanel(
                "buttonAndSelectionPanel", new BorderLayout());
        StyledPanel buttonPanel = new StyledPanel("buttonPanel",
                new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));
        StyledButton okButton = new StyledButton("okButton", "OK");
        okButton.addActionListener(new DirectoryOkListener(this));
        buttonPanel.add(okButton);
        StyledButton cancelButton = new StyledButton("cancelButton", "Cancel");
        cancelButton.addActionListener(new DirectoryCancelListener(this));
        buttonPanel.add(cancelButton);

        pathField = new JTextField("");
        pathField.addKeyListener(new EnterKeyAdapter(this));
        pathField.setVisible(showHiddenInternal);
        mainPanel.add(pathField, BorderLayout.NORTH);

        buttonAndSelectionPanel.add(buttonPanel, BorderLayout.SOUTH);
        mainPanel.add(buttonAndSelectionPanel, BorderLayout.SOUTH);

        setSize(widthInternal, heightInternal);
        treeView.expandFirstRow();
        treeView.setRootVisible(false);
        setTitle(description);

        // This runs last, once the tree holds its roots, so each ancestor of the initial directory
        // can be found.
        expandPath(initialDirectory);
    }

    /**
     * Builds the chain of directories from the file system root down: for /home/user/docs the list
     * is /, /home, /home/user, /home/user/docs. Taking the absolute copy lets getParentFile climb
     * all the way up. Each level is looked up and filled before the next one, because a child node
     * exists only after its parent has been filled. lastNode takes every lookup result, so if the
     * deepest level is not found, nothing is expanded on screen.
     */
    private void expandPath(File initialDirectory) {
        if (initialDirectory == null) {
            return;
        }
        List<File> directoryPath = new ArrayList<File>();
        File currentDir = new File(initialDirectory.getAbsolutePath());
        directoryPath.add(currentDir);
        while (currentDir.getParentFile() != null) {
            directoryPath.add(0, currentDir.getParentFile());
            currentDir = currentDir.getParentFile();
        }
        StyledTreeNode lastNode = null;
        for (File current : directoryPath) {
            if ((lastNode = treeView.findNode(rootNode, current)) != null) {
                expandNode(lastNode);
            }
        }
        if (lastNode != null) {
            treeView.expandToPath(treeView.pathTo(lastNode));
        }

    }

    /**
     * If a path was typed, the tree is opened there first. The field is then rewritten from
     * selectedFile, so afterwards it shows the tree's selection, which may differ from the typed
     * text.
     */
    final void updatePathField() {
        if (pathField.getText().length() > 0) {
            expandPath(new File(pathField.getText()));
        }
        treeView.requestFocusInWindow();
        if (selectedFile == null) {
            pathField.setText("");
        } else {
            pathField.setText(selectedFile.getAbsolutePath());
        }
    }

    public final File getSelectedDirectory() {
        return selectedFile;
    }

    /**
     * Nodes without a File, such as placeholders, count as no selection.
     */
    public final void valueChanged(TreeSelectionEvent e) {
        StyledTreeNode selNode = treeView.getSelectedNode();
        Object obj = null;
        if (selNode != null) {
            obj = selNode.getReferenceObject();
        }
        if (obj == null) {
            selectedFile = null;
            pathField.setText("");
        } else {
            selectedFile = (File) obj;
            pathField.setText(((File) obj).getAbsolutePath());
        }
    }

    /**
     * Fills a node on its first expansion only. Once the placeholder is replaced, the node has
     * real children or none, so the check below fails on later calls. The hidden root and the
     * placeholders have no File and are skipped.
     */
    private void expandNode(final StyledTreeNode dirVisitor) {
        if (dirVisitor.getReferenceObject() == null) {
            return;
        }
        // a single child without data is the placeholder that makes the node expandable
        if ((dirVisitor.getChildCount() == 1)
                && (((StyledTreeNode) dirVisitor.getChildAt(0)).getReferenceObject() == null)) {
            treeView.removeNode(((StyledTreeNode) dirVisitor.getChildAt(0)));
            File file = (File) dirVisitor.getReferenceObject();
            File[] subDirs;
            // listFiles returns null when the directory cannot be read, which leaves the node
            // without children.
            if ((subDirs = file.listFiles(new DirectoryFileFilter(this))) != null) {
                for (final File subDir : subDirs) {
                    StyledTreeNode current = new StyledTreeNode(
                            subDir.getName(), subDir, null);
                    treeView.insertNode(current, dirVisitor);
                    treeView.insertNode(new StyledTreeNode("dummy", null, null),
                            current);
                }
            }
        }
    }

    public final void treeWillExpand(TreeExpansionEvent e) {
        StyledTreeNode dirVisitor = (StyledTreeNode) e.getPath()
                .getLastPathComponent();
        expandNode(dirVisitor);
    }

    public final void treeWillCollapse(TreeExpansionEvent e) {
    }

    /**
     * Syncs the field with the tree, then closes only if that path is an existing directory;
     * otherwise the dialog stays open.
     */
    static void confirmSelection(DirectorySelectionDialog dialog) {
        if (dialog.pathField.isValid()) {
            dialog.updatePathField();
            File file = new File(dialog.pathField.getText());
            if (file.exists() && file.isDirectory()) {
                dialog.setVisible(false);
            }
        }
    }

    /**
     * Clearing selectedFile makes getSelectedDirectory return null after a cancel.
     */
    static void cancelSelection(DirectorySelectionDialog dialog) {
        dialog.selectedFile = null;
        dialog.setVisible(false);
    }
}

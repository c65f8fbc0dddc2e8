package de.renlezo.generalclasses.styledcomponents.tree;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <p>A tree node that can display an icon and a text. Additionally a node 
 * can be connected to another object.</p>
 *
 */
public final class StyledTreeNode extends DefaultMutableTreeNode {

  /**
   * The icon to display before the node text.
   */
  private ImageIcon icon = null;

  /**
   * The text to display.
   */
  private String text = null;
  
  /**
   * Additional object this tree node is connected to.
   */
  private Object userObject = null;

 
  
  private Color background = null;
  private Color foreground = null;

  private Color selectedBackground = null;
  private Color selectedForeground = null;

	/**
	 * Shared by all nodes. Starting at -1 makes the first id 0.
	 */
	private static long nextId = -1;
	private long treeNodeId = 0;

	/**
	 * Defaultkonstruktor.
	 */
	private StyledTreeNode() {
		super();
		// Every constructor must draw a fresh id, because expandToPath matches nodes by id.
		treeNodeId = ++nextId;
	}

	/**
	 * Konstruktor.
	 * 
	 * @param textValue
	 *            Name des Objektes.
	 * @param userObjectValue
	 *            Referenzobjekt
	 * @param iconValue
	 *            Icon für Baumdarstellung
	 */
	public StyledTreeNode(String textValue, Object userObjectValue, ImageIcon iconValue) {
		super();
		treeNodeId = ++nextId;

		// This private field hides the inherited userObject, so
		// DefaultMutableTreeNode.getUserObject() does not see it; use getReferenceObject().
		this.text = textValue;
		this.icon = iconValue;
		this.userObject = userObjectValue;
		this.background = null;
		this.foreground=null;
		this.selectedBackground = null;
		this.selectedForeground=null;
	}

	/**
	 * Icon für die Baumdarstellung.
	 * 
	 * @return Icon
	 */
	public final ImageIcon getIcon() {
		return icon;
	}

	/**
	 * Text, der dargestellt wird.
	 * 
	 * @return Text
	 */
	public final String getText() {
		return text;
	}

	/**
	 * Hintergrundfarbe bei nicht selektierter Darstellung (immer null).
	 * 
	 * @return null
	 */
	public final Color getBackground() {
		return null;
	}

	/**
	 * Gibt das Referenzdatenobjekt zurück (kann null sein).
	 * 
	 * @return Referenzobjekt
	 */
	public final Object getReferenceObject() {
		return userObject;
	}

	/**
	 * Vordergrundfarbe bei nicht selektierter Darstellung (immer null).
	 * 
	 * @return null
	 */
	public final Color getForeground() {
		return null;
	}

	/**
	 * Hintergrundfarbe bei selektierter Darstellung (immer null).
	 * 
	 * @return null
	 */
	public final Color getSelectedBackground() {
		return null;
	}


	/**
	 * Vordergrundfarbe bei selektierter Darstellung (immer null).
	 * 
	 * @return null
	 */
	public final Color getSelectedForeground() {
		return null;
	}

	protected final long getTreeNodeId() {
		return treeNodeId;
	}

	/**
	 * JTree converts a node to text through toString. When text is null, the renderer keeps this
	 * string as the label.
	 */
	@Override
	public final String toString() {
		String textObj = "null";
		if (text != null)
			textObj = "'" + text + "'";
		
		String userObjectObj = "null";
		if (userObject != null)
			userObjectObj = "'" + userObject.toString() + "'";
		
		return "{text = " + textObj + ", object = " + userObjectObj + "; treeNodeID=" + treeNodeId + "}";
	}
}

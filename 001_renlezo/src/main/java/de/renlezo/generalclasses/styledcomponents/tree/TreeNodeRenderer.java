/*
 * Renders the cells of StyledTreePanel's tree, with one instance reused for every cell.
 * getTreeCellRendererComponent lets DefaultTreeCellRenderer set its defaults, overlays the
 * StyledTreeNode's icon, text and colors, then sizes itself. paintComponent either hands the text
 * and icon to the panel's controller or falls back to default painting. Width depends on the
 * controller when a style is active, while preferred, minimum and maximum sizes are fixed at 300
 * pixels wide.
 */
package de.renlezo.generalclasses.styledcomponents.tree;

import de.renlezo.generalclasses.core.GeneralUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public final class TreeNodeRenderer extends DefaultTreeCellRenderer {
	/**
	 * Set for each cell in getTreeCellRendererComponent so that the next paintComponent knows the
	 * selection state.
	 */
	private boolean selected = false;
	private JTree tree;
	private StyledTreePanel panel;


	@Override
	protected final void paintComponent(Graphics g) {
		// When styled, the renderer stays transparent and the controller draws text, icon and
		// selection itself.
		if (this.panel.styler.isInitialized()){
			this.setOpaque(false);
			this.panel.styler.paintIconText(g, this.getWidth(), this.getHeight(), this.getText(), selected, this.getIcon(), 3);
		} else {
			this.setOpaque(true);
			super.paintComponent(g);
		}
	}

	public TreeNodeRenderer(StyledTreePanel panel, JTree tree) {
		super();
		this.panel = panel;
		this.tree = tree;
	}

	@Override
	public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		this.selected = isSelected;
		Component result = super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
		setForeground(result.getForeground());
		setBackground(result.getBackground());
		this.setOpaque(false);

		// Icon and text are replaced only when the node supplies them; otherwise the defaults set
		// by the superclass remain. Values that are not StyledTreeNode keep all defaults.
		if (value instanceof StyledTreeNode) {
			StyledTreeNode styledNode = (StyledTreeNode) value;
			
			if (styledNode.getIcon() != null){
				setIcon(styledNode.getIcon());
			}

			if (styledNode.getText() != null){
				setText(styledNode.getText());
			}
			
			// StyledTreeNode's color getters as written always return null. Selected cells
			// therefore end up transparent, and unselected cells take the tree background whenever
			// it is set.
			if (isSelected){
				if (styledNode.getSelectedForeground() != null){
					this.setForeground(styledNode.getSelectedForeground());
				}
				if (styledNode.getSelectedBackground() != null){
					this.setBackground(styledNode.getSelectedBackground());
					this.setOpaque(true);
				}else{
					this.setOpaque(false);
				}
			}else{
				if (styledNode.getForeground() != null){
					this.setForeground(styledNode.getForeground());
				}
				if (styledNode.getBackground() != null){
					this.setBackground(styledNode.getBackground());
					this.setOpaque(true);
				}else if(tree.getBackground() != null){
					this.setBackground(tree.getBackground());
					this.setOpaque(true);
				} else {
					this.setOpaque(false);
				}
			}
		} 
		
		int newHeight = 0;
		int newWidth = 0;
		int iconAreaWidth = 0;
		iconAreaWidth = this.getIconTextGap();
		if (this.getIcon() != null){
			iconAreaWidth+= this.getIcon().getIconWidth();
		}
		// When styled, height comes from the controller's getTextWidth and width from the
		// overridden getWidth below.
		if (this.panel.styler.isInitialized()) {
			newHeight= this.panel.styler.getTextWidth();
			newWidth = getWidth();
		} else {
			// Unstyled size: height is max ascent plus max descent, and width is the text width
			// plus icon gap and icon width.
			FontMetrics metrics = getFontMetrics(getFont());
			newHeight= metrics.getMaxAscent() + metrics.getMaxDescent();

			int textWidth = metrics.stringWidth(getText());
			newWidth = textWidth + iconAreaWidth;
			
			Color foreground = this.getForeground();
			if (foreground == null){
				foreground = Color.WHITE;
				setForeground(foreground);
			}
			// A distance under 0.1 means the text may blend into the background. The background is
			// then replaced by the inverse of the foreground brightened twice; e.g. grey 100
			// brightens to 142 and then 202, giving a background of 53. The renderer is made
			// transparent.
			if ((GeneralUtils.colorDistance(foreground, getBackground()) < 0.1) || ((this.tree.getBackground() != null) && (GeneralUtils.colorDistance(this.tree.getBackground(), getBackground()) < 0.1))) {
				//color might not be visible. generate the inverse color
				Color inv = foreground.brighter().brighter();
				setBackground(new Color(255 - inv.getRed(), 255 - inv.getGreen(), 255 - inv.getBlue()));
				this.setOpaque(false);
			}
			
			
		}
		// All four sizes are set, but the overridden getters below report only the height from
		// them, with a fixed width.
		this.setPreferredSize(new Dimension(newWidth, newHeight));
		this.setMinimumSize(new Dimension(newWidth, newHeight));
		this.setMaximumSize(new Dimension(newWidth, newHeight));
		this.setSize(new Dimension(newWidth, newHeight));
		
		
		return this;
	}


	@Override
	public final int getWidth() {
		if (this.panel.styler.isInitialized()){
			int width = this.getIconTextGap();
			if (getIcon() != null) width += getIcon().getIconWidth();
			width += this.panel.styler.getStringWidth(getText());
			width += 3;//add space at the end
			return width;
		} else {
			return super.getWidth();
		}
	}

	@Override
	public final Dimension getPreferredSize() {
		return new Dimension(300,(int) super.getPreferredSize().getHeight());
	}

	@Override
	public final Dimension getMinimumSize() {
		return new Dimension(300,(int) super.getMinimumSize().getHeight());
	}

	@Override
	public final Dimension getMaximumSize() {
		return new Dimension(300,(int) super.getMaximumSize().getHeight());
	}

}

/*
 * Transparent content panel of a StyledDialog that first paints the dialog's styled background
 * across its full current size, then lets Swing paint its children on top.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Graphics;

import javax.swing.JPanel;

final class BackgroundPanel extends JPanel{
	private StyledDialog dialog;
	
	public BackgroundPanel(StyledDialog dialog){
		super();
		this.dialog = dialog;
		this.setOpaque(false);
	}
	
	public final void paintComponent(Graphics g){
		dialog.styleController.paint(g, getWidth(), getHeight(), null);
		super.paintComponent(g);
	}
}

package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Title bar for a ErrorDialogParent. It paints the title with the frame's current fadeAlpha.
 */
final class TitleBar2 extends StyledPanel{
	ErrorDialogParent frame;
	int pressX = -1;
	int pressY = -1;
	ErrorDialogParent dialog;

	public TitleBar2(ErrorDialogParent dialog, ErrorDialogParent frame) {
		// Uses the default layout of a plain JPanel.
		super(frame.getComponentName() + "_titleBar", new JPanel().getLayout());
		this.dialog = dialog;
		this.setOpaque(false);

		this.frame = frame;
		this.addMouseListener(new TitleBarMouseListener(this));
		this.addMouseMotionListener(new TitleBarDragListener(this));
	}
	
	public final void paintComponent(Graphics g){
		dialog.styleController.paintImage(g, dialog.getTitle(), dialog.smallIcon, this.getWidth(), this.getHeight());
		super.paintComponent(g);
	}
}

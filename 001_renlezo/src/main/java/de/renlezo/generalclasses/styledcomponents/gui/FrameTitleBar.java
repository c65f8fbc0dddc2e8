/*
 * Title bar panel for a StyledFrame. It paints the title and small icon of dialog through its
 * style controller, then its children, while its listeners move frame. pressX and pressY hold the
 * drag anchor, with -1 meaning none; they are shared with TitleBarDragListener and
 * TitleBarMouseListener.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Graphics;

import javax.swing.JPanel;

final class FrameTitleBar extends StyledPanel{
	StyledFrame frame;
	int pressX = -1;
	int pressY = -1;
	StyledFrame dialog;

	public FrameTitleBar(StyledFrame dialog, StyledFrame frame) {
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

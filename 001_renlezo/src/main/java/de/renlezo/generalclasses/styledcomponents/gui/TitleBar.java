/*
 * A title bar panel that paints the owner dialog's title and small icon through its style
 * controller and lets the user drag the frame dialog. dragStartX and dragStartY hold the grab
 * point in bar coordinates, with -1 meaning no grab is recorded. resetDragStart clears the grab
 * point. dragFrame records it on the first drag event and then moves the frame.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

final class TitleBar extends StyledPanel
{
    int dragStartX;
    int dragStartY;
    StyledDialog frame;
    StyledDialog owner;

    public TitleBar(StyledDialog owner, StyledDialog frame)
    {
	super((new StringBuilder(String.valueOf(frame.getComponentName()))).append("_titleBar").toString(), (new JPanel()).getLayout());
	dragStartX = -1;
	dragStartY = -1;
	this.owner = owner;
	setOpaque(false);
	this.frame = frame;
	addMouseListener(new ButtonBarMouseListener(this));
	addMouseMotionListener(new ButtonBarDragListener(this));
    }

    @Override
    public final void paintComponent(Graphics graphics)
    {
	owner.styleController.paintImage(graphics, owner.getTitle(), owner.smallIcon, getWidth(), getHeight());
	super.paintComponent(graphics);
    }

    static void resetDragStart(TitleBar titleBar, MouseEvent event)
    {
	titleBar.dragStartX = -1;
	titleBar.dragStartY = -1;
    }

    // moves the frame by the distance the mouse was dragged from the first drag point
    static void dragFrame(TitleBar titleBar, MouseEvent event)
    {
	if (titleBar.dragStartX < 0)
	{
	    titleBar.dragStartX = event.getX();
	    titleBar.dragStartY = event.getY();
	}
	// The grab point stays fixed while the bar moves with the frame. With a grab at (10,5), an
	// event at (14,7) and the frame at (100,200), the frame moves to (104,202).
	titleBar.frame.setLocation(titleBar.frame.getLocation().x + event.getX() - titleBar.dragStartX,
		titleBar.frame.getLocation().y + event.getY() - titleBar.dragStartY);
	titleBar.owner.fullFramePanel.repaint();
    }
}

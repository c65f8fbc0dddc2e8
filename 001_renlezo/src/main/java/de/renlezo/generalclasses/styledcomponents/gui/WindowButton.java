/*
 * A small square title-bar button that draws its own minimize, maximize or close glyph over the
 * styled button background, and acts on its frame or dialog when pressed. For a frame it
 * minimizes, switches the maximized state, or closes. For a dialog only the close kind does
 * anything. Closing tells each window listener it is closing, hides the window, then tells them it
 * has closed.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;

public final class WindowButton extends StyledButton implements ActionListener{
	private WindowButtonType kind;
	private StyledFrame frame = null;
	private StyledDialog dialog = null;

	protected WindowButton(String styleName, int buttonSize, StyledFrame owner, WindowButtonType kind) {
		super(styleName, "", true, false);
		this.kind = kind;
		this.frame = owner;
		setPreferredSize(new Dimension(14, 14));
		setMinimumSize(new Dimension(14, 14));
		setMaximumSize(new Dimension(14, 14));
		addActionListener(this);
	}

	protected WindowButton(String styleName, int buttonSize, StyledDialog owner, WindowButtonType kind)
	{
		super(styleName, "", true, false);
		this.kind = kind;
		this.dialog = owner;
		setFocusable(false);
		setPreferredSize(new Dimension(14, 14));
		setMinimumSize(new Dimension(14, 14));
		setMaximumSize(new Dimension(14, 14));
		addActionListener(this);
	}

	public final void paintComponent(Graphics g) {
		super.paintComponent(g);
		int w = getWidth();
		int h = getHeight();
		g.setColor(Color.BLACK);
		// The glyph is drawn in black unless the style supplies a color.
		Color styleColor = getStyleColor();
		if (styleColor != null)
			g.setColor(styleColor);
		if (this.kind == WindowButtonType.MAXIMIZE)
		{
			// State 6 is the maximized value in Frame's constants. For a 14 by 14 button, the
			// maximized glyph is an 8 by 7 box at (2, 4) and the normal glyph a 9 by 9 box at (2,
			// 2), with the extra line thickening the top edge.
			if (this.frame.getExtendedState() == 6)
			{
				g.drawRect(2, h / 3, (w << 1) / 3 - 1, (h << 1) / 3 - 2);
				g.drawLine(2, h / 3 + 1, (w << 1) / 3 - 1 + 1, h / 3 + 1);
			} else
			{
				g.drawRect(2, 2, w - 4 - 1, h - 4 - 1);
				g.drawLine(2, 3, w - 2 - 1, 3);
			}

		}
		else if (this.kind == WindowButtonType.MINIMIZE)
		{
			int offset = w / 5;
			// For width 14 the offset is 2, which gives a bar 9 pixels wide and 2 high at y 10.
			g.fillRect(offset, h - 4, w - (offset << 1) - 1, 2);
		} else
		{
			// Two pairs of diagonals, the second shifted one pixel to the right, draw a cross two
			// pixels thick.
			g.drawLine(0, 0, w - 1, h - 1);
			g.drawLine(w - 1, 0, 0, h - 1);
			g.drawLine(1, 0, w, h - 1);
			g.drawLine(w, 0, 1, h - 1);
		}
	}

	public final void actionPerformed(ActionEvent e) {
		if (this.frame != null)
		{
			if (this.kind == WindowButtonType.MINIMIZE)
			{
				this.frame.setExtendedState(1);
			}
			else if (this.kind == WindowButtonType.CLOSE)
			{
				// The listener array is read once, so the same listeners get both the closing call
				// and the closed call.
				WindowListener[] listeners = this.frame.getWindowListeners();
				for (WindowListener listener : listeners)
				{
					listener.windowClosing(null);
				}
				this.frame.setVisible(false);
				for (WindowListener listener : listeners)
				{
					listener.windowClosed(null);
				}
			}
			else if (this.frame.getExtendedState() != 6)
				this.frame.maximize();
			else
				this.frame.setExtendedState(0);
		}

		if((this.dialog != null) && (this.kind == WindowButtonType.CLOSE))
		{
			WindowListener[] listeners = this.dialog.getWindowListeners();
			for (WindowListener listener : listeners)
			{
				listener.windowClosing(null);
			}
			this.dialog.setVisible(false);
			for (WindowListener listener : listeners)
			{
				listener.windowClosed(null);
			}
		}
	}

	public final void setButtonSize(int buttonSize) {
		setPreferredSize(new Dimension(buttonSize, buttonSize));
		setMinimumSize(new Dimension(buttonSize, buttonSize));
		setMaximumSize(new Dimension(buttonSize, buttonSize));
	}
}

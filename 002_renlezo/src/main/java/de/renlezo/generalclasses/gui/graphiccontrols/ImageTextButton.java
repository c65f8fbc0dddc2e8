/*
 * Clickable control that draws a caption with a bitmap GraphicFont and notifies registered
 * GraphicActionListeners. A notification happens on a click inside its bounds, or on Space or
 * Enter while focused. paint draws the background, then the text, then either the highlight or the
 * border, then the overlay. The text is optionally centred and shifted by the padding while
 * pressed. fireAction calls onActivate and then onSelect(actionIndex) on each listener in the
 * order they were added. Painting, clicks and actions all return early while the control is
 * disabled.
 */
package de.renlezo.generalclasses.gui.graphiccontrols;

import de.renlezo.generalclasses.gui.graphicfont.GraphicFont;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

public final class ImageTextButton extends GraphicControl
{
	public static final Color DEFAULT_COLOR = Color.RED;
	
	protected int padding = 3;
	protected Color highlightColor = null;
	/**
	 * Kept as given; nothing reads it.
	 */
	private int highlightMode = 0;
	
	private Image image = null;
	private boolean centered = true;		
	
	/**
	 * Raw Vector of GraphicActionListener, filled by addListener and read by fireAction;
	 * duplicates are kept, so a listener added twice is called twice.
	 */
	private Vector listeners = new Vector();				
								
	/**
	 * Fills the inherited GraphicControl fields and is shared by both constructors.
	 */
	private void initialize(String name, int x, int y, int width, int height, String text, GraphicFont font, Color highlightColor, int actionIndex, GraphicLabel repaintTarget)
	{
		this.name = name;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;		
		this.text = text;
		this.font = font;
		this.highlightColor = highlightColor;
		this.actionIndex = actionIndex;
		this.repaintTarget = repaintTarget;
	}
	
	public ImageTextButton(String name, int x, int y, int width, int height, String text, GraphicFont font)
	{
		initialize(name, x, y, width, height, text, font, DEFAULT_COLOR, -1, null);
	}

	public ImageTextButton(String name, int x, int y, int width, int height, String text, GraphicFont font, int actionIndex)
	{
		int AI = actionIndex;
		// Every negative index collapses to -1, for example -5 becomes -1, so -1 is the single
		// no-index value passed to onSelect.
		if (AI < 0)
		{
			AI = -1;
		}
		initialize(name, x, y, width, height, text, font, DEFAULT_COLOR, AI, null);
	}

	@Override
	public final void paint(Graphics g, int parentOffsetX, int parentOffsetY) 
	{
		//------------- ASK ABOUT ENABLED --------------
		if (!isEnabled())	{	return;	}
		int addOffset = 0;
		// While pressed the content moves right and down by padding pixels (3 by default), giving
		// a pushed-in look.
		if (pressed)
		{
			addOffset = padding;
		}
		
		paintBackground(g, parentOffsetX, parentOffsetY);

		int dx = 0;
		int dy = 0;
		int textWidth = 0;
		if (font != null)
		{
			textWidth = font.getTextWidth(text);
		}


		if (image != null)
		{
			if (centered)
			{
				// The image and caption are centred as one block: half the control width minus
				// half their combined width.
				dx = (width/2) - ((image.getWidth(null) + textWidth)/2);

				dy = (height/ 2) - (image.getHeight(null)/2);
			}
			g.drawImage(image, parentOffsetX + x + 2 + addOffset + dx, parentOffsetY + y + 2  + addOffset + dy, null);
			drawText(x + 2 + addOffset + image.getWidth(null) + dx , y + 2  + addOffset + dy, x + width - 4, y + width - 4, parentOffsetX, parentOffsetY, text, g);
		}
		else
		{			
			if (centered && font != null)
			{
				// Example: width 100, text width 40, height 30 and text height 12 give dx 30 and
				// dy 9, so the text starts at x + 2 + 30.
				dx = (width/2) - (font.getTextWidth(text)/2);
				dy = (height/ 2) - (font.getTextHeight(text)/2);
			}
			drawText(x + 2 + addOffset + dx, y + 2  + addOffset + dy,  x + width - 4, y + width - 4, parentOffsetX, parentOffsetY, text, g);
		}

		//-------------- DRAW HIGHLIGHT --------------------
		if ((highlighted) && (highlightColor != null)) 
		{
			drawHighlight(g, parentOffsetX, parentOffsetY, highlightColor);
		}
		else
		{
			paintBorder(g, parentOffsetX, parentOffsetY);			
		}		
		paintOverlay(g, parentOffsetX, parentOffsetY);
	}
	
	public final void addListener(GraphicActionListener listener)
	{
		listeners.add(listener);
	}
	
	
	@Override
	protected final void fireAction()
	{
		//------------- ASK ABOUT ENABLED --------------
		if (!isEnabled())	{	return;	}

		// The size is read once, so a listener added during this loop is appended past count and
		// is not called until the next action.
		int count = listeners.size();
		for (int i = 0; i < count; i++)
		{
			((GraphicActionListener)(listeners.get(i))).onActivate();
			((GraphicActionListener)(listeners.get(i))).onSelect(actionIndex);
		}
	}

	/**
	 * Space or Enter on the focused button acts like a click.
	 */
	@Override
	protected final void handleKeyPressed(Key key, KeyModifiers modifiers)
	{
		if ((key == Key.VK_SPACE) || (key == Key.VK_ENTER))
		{
			fireAction();
		}
	}

	@Override
	public final void handleClick(int absoluteClickX, int absoluteClickY, int parentOffsetX, int parentOffsetY)
	{
		//------------- ASK ABOUT ENABLED --------------
		if (!isEnabled())	{	return;	}
		// Base handling runs first, even for a click that lands outside this control.
		super.handleClick(absoluteClickX, absoluteClickY, parentOffsetX, parentOffsetY);
		
		if (isPointerInside(absoluteClickX, absoluteClickY, parentOffsetX, parentOffsetY))
		{
			fireAction();
		}
	}

	public final void setPadding(int padding)
	{
		// Unlike setBounds, this setter and the ones below trigger no repaint; the new value shows
		// on the next paint.
		this.padding = padding;
	}

	public final void setHighlightColor(Color highlightColor)
	{
		this.highlightColor = highlightColor;
	}

	public final void setHighlightMode(int highlightMode)
	{
		this.highlightMode = highlightMode;
	}

	@Override
	public final void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		if (repaintTarget != null)
		{
			repaintTarget.repaint();
		}
	}

	public final void setText(String text)
	{
		this.text = text;
	}
	
	public final void setCentered(boolean centered)
	{
		this.centered = centered;
	}
	
}

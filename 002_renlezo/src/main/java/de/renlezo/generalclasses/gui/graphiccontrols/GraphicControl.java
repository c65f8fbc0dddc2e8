package de.renlezo.generalclasses.gui.graphiccontrols;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;

import de.renlezo.generalclasses.basics.IntRectangle;
import de.renlezo.generalclasses.gui.graphicfont.GraphicFont;

/**
 * Base of every control drawn by this library. Positions are relative to the content origin of
 * the parent, which every paint and pointer call passes in as offsetX and offsetY.
 *
 * Every pointer event reaches each control: the control it lands on gets the plain call (such as
 * onPointerPressed) and every other control the call ending in Outside.
 */
public abstract class GraphicControl {

	protected String name;
	protected int x, y, width, height;
	protected String text;
	protected GraphicFont font;

	protected int borderWidth;
	protected Color borderColor, shadowColor;
	protected Color backgroundColor, fillColor;
	protected Image backgroundImage;

	/**
	 * The control has keyboard focus.
	 */
	boolean focused = false;
	/**
	 * A visible selectable child captures all input of its parent window.
	 */
	boolean selectable = false;
	boolean attached = false;
	protected boolean pressed = false;
	protected boolean highlighted = false;
	protected int actionIndex = -1;
	protected GraphicLabel repaintTarget = null;
	protected int dragOffsetX, dragOffsetY;

	private boolean visible = true;
	private boolean enabled = true;
	/**
	 * The parent window, or the container for a top-level window. It is told when the control
	 * takes or loses the focus.
	 */
	private GraphicContainerListener listener = null;

	public abstract void paint(Graphics g, int offsetX, int offsetY);

	public final boolean isVisible() {
		return visible;
	}

	/**
	 * A hidden control gives up the focus, so it takes no keys.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
		if (!visible && focused) {
			deactivate();
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void setBackgroundColor(Color color) {
		this.backgroundColor = color;
	}

	/**
	 * The body fill. Without it the body is filled with the background color.
	 */
	public final void setFillColor(Color color) {
		this.fillColor = color;
	}

	public final void setBackgroundImage(Image image) {
		this.backgroundImage = image;
	}

	public final void setBorderColor(Color color) {
		this.borderColor = color;
	}

	public final void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	public final String getKey() {
		return name;
	}

	final void setHovered(boolean hovered) {
		this.highlighted = hovered;
	}

	final void setParent(GraphicWindow2 parent) {
		this.listener = parent;
	}

	final void setContainer(GraphicContainer container) {
		this.listener = container;
		container.onControlAdded(this);
	}

	/**
	 * Takes the focus and tells the parent, which makes this control its active child.
	 */
	protected final void activate() {
		focused = true;
		if (listener != null) {
			listener.onControlAdded(this);
		}
	}

	protected final void deactivate() {
		focused = false;
		if (listener != null) {
			listener.onControlRemoved(this);
		}
	}

	/**
	 * Closing a control hides it.
	 */
	public void onClose() {
		setVisible(false);
	}

	/**
	 * A hidden control is never hit, so it takes no pointer input.
	 */
	public final boolean isPointerInside(int pointerX, int pointerY, int offsetX, int offsetY) {
		return visible && pointerX >= offsetX + x && pointerX < offsetX + x + width && pointerY >= offsetY + y && pointerY < offsetY + y + height;
	}

	protected final void paintBackground(Graphics g, int offsetX, int offsetY) {
		Color fill = (fillColor != null) ? fillColor : backgroundColor;
		if (fill != null) {
			g.setColor(fill);
			g.fillRect(offsetX + x, offsetY + y, width, height);
		}
		if (backgroundImage != null) {
			g.drawImage(backgroundImage, offsetX + x, offsetY + y, null);
		}
	}

	/**
	 * Draws borderWidth frames inward from the edge, and the shadow along the right and bottom
	 * edge outside it.
	 */
	protected final void paintBorder(Graphics g, int offsetX, int offsetY) {
		if (borderColor != null) {
			g.setColor(borderColor);
			for (int i = 0; i < borderWidth; i++) {
				g.drawRect(offsetX + x + i, offsetY + y + i, width - 1 - 2 * i, height - 1 - 2 * i);
			}
		}
		if (shadowColor != null) {
			g.setColor(shadowColor);
			g.drawLine(offsetX + x + width, offsetY + y + 1, offsetX + x + width, offsetY + y + height);
			g.drawLine(offsetX + x + 1, offsetY + y + height, offsetX + x + width, offsetY + y + height);
		}
	}

	/**
	 * Marks the focused control with a frame just inside its border.
	 */
	protected final void paintOverlay(Graphics g, int offsetX, int offsetY) {
		if (focused) {
			g.setColor(Color.LIGHT_GRAY);
			g.drawRect(offsetX + x + borderWidth, offsetY + y + borderWidth, width - 1 - 2 * borderWidth, height - 1 - 2 * borderWidth);
		}
	}

	protected final void drawHighlight(Graphics g, int offsetX, int offsetY, Color color) {
		g.setColor(color);
		g.drawRect(offsetX + x, offsetY + y, width - 1, height - 1);
	}

	/**
	 * The rectangle is already in absolute coordinates.
	 */
	protected final void drawImage(Graphics g, Image image, IntRectangle area) {
		g.drawImage(image, area.getLeft(), area.getTop(), area.getWidth(), area.getHeight(), null);
	}

	protected final void drawText(int x1, int y1, int x2, int y2, int offsetX, int offsetY, String text, Graphics g) {
		drawTextBox(x1, y1, x2, y2, offsetX, offsetY, text, false, g);
	}

	protected final void drawTextBox(int x1, int y1, int x2, int y2, int offsetX, int offsetY, String text, boolean centered, Graphics g) {
		if (font != null) {
			font.drawTextLines(offsetX + x1, offsetY + y1, offsetX + x2, offsetY + y2, text, centered, g);
		}
	}

	public void onPointerPressed(int pointerX, int pointerY, int offsetX, int offsetY) {
		pressed = true;
	}

	public void onPointerPressedOutside(int pointerX, int pointerY, int offsetX, int offsetY) {
		pressed = false;
	}

	public void onPointerReleased(int pointerX, int pointerY, int offsetX, int offsetY) {
		pressed = false;
	}

	public void onPointerReleasedOutside(int pointerX, int pointerY, int offsetX, int offsetY) {
		pressed = false;
	}

	/**
	 * A left click inside the control.
	 */
	public void onPointerClicked(int pointerX, int pointerY, int offsetX, int offsetY) {
		handleClick(pointerX, pointerY, offsetX, offsetY);
	}

	public void onPointerClickedOutside(int pointerX, int pointerY, int offsetX, int offsetY) {
	}

	public void onPointerMoved(int pointerX, int pointerY, int offsetX, int offsetY) {
		highlighted = true;
	}

	public void onPointerMovedOutside(int pointerX, int pointerY, int offsetX, int offsetY) {
		highlighted = false;
	}

	public void onRightPointerPressed(int pointerX, int pointerY, int offsetX, int offsetY) {
	}

	public void onRightPointerPressedOutside(int pointerX, int pointerY, int offsetX, int offsetY) {
	}

	public void onRightPointerReleased(int pointerX, int pointerY, int offsetX, int offsetY) {
	}

	public void onRightPointerReleasedOutside(int pointerX, int pointerY, int offsetX, int offsetY) {
	}

	public void onRightPointerClicked(int pointerX, int pointerY, int offsetX, int offsetY) {
	}

	public void onRightPointerClickedOutside(int pointerX, int pointerY, int offsetX, int offsetY) {
	}

	public void handleClick(int pointerX, int pointerY, int offsetX, int offsetY) {
	}

	/**
	 * Windows pass their children's origin on; a control without children has nothing to do.
	 */
	public void offsetChildren(int offsetX, int offsetY) {
	}

	/**
	 * The control's own action, as a click runs it.
	 */
	protected void fireAction() {
	}

	public void onKeyPressed(Key key, KeyModifiers modifiers) {
		if (isVisible()) {
			handleKeyPressed(key, modifiers);
		}
	}

	public void onKeyReleased(Key key, KeyModifiers modifiers) {
	}

	public void onKeyTyped(char character, KeyModifiers modifiers) {
		if (isVisible()) {
			handleKeyTyped(character, modifiers);
		}
	}

	/**
	 * The control's own handling of a key that no child takes.
	 */
	protected void handleKeyPressed(Key key, KeyModifiers modifiers) {
	}

	protected void handleKeyTyped(char character, KeyModifiers modifiers) {
	}

	/**
	 * Never null: keys without a constant of their own are VK_UNKNOWN.
	 */
	public static Key toKey(KeyEvent e) {
		for (Key key : Key.values()) {
			if (key.getKeyCode() == e.getKeyCode()) {
				return key;
			}
		}
		return Key.VK_UNKNOWN;
	}
}

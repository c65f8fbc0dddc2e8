/*
 * A container control that paints a header strip with a title, a border and a list of child
 * controls, and routes pointer and key events to those children. Children are painted in list
 * order, while pointer events walk the list from last to first, so the most recently added child
 * is treated as topmost. Every child gets offsets shifted by the window's position, by the border
 * width when a border is drawn, and by the header height when the header is shown. A visible,
 * selectable child captures all pointer and key events. Otherwise key events go to activeChild,
 * which onControlAdded and onControlFocused set. A press on the header of a draggable window
 * starts a drag. Move events then reposition the window within its limits, and release or press
 * events end the drag.
 */
package de.renlezo.generalclasses.gui.graphiccontrols;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import de.renlezo.generalclasses.basics.IntRectangle;
import de.renlezo.generalclasses.gui.graphicfont.GraphicFont;

/**
 * A graphic window is basically a rectangle with border.
 */
public class GraphicWindow2 extends GraphicControl implements GraphicContainerListener {

	/**
	 * Right and bottom limits for drag clamping. Only values of 0 or more are applied, so -1
	 * switches a limit off.
	 */
	protected int maxX = -1;
	protected int maxY = -1;
    protected String text = "";
    /**
     * The header text, taken from the constructor's text. titleColor, when set, fills the header
     * in place of the background color.
     */
    protected String title = "";
    protected Color titleColor = null;
    protected boolean headerVisible = true;
    /**
     * Serves both as the height of the painted header strip and as the extra vertical offset given
     * to children while headerVisible is true.
     */
    protected int headerHeight = 0;
	/**
	 * When non-null it is drawn into the header area and takes precedence over titleColor and
	 * backgroundColor.
	 */
	private Image backgroundImage = null;

    /**
     * Must be true for a header press to start a drag.
     */
    private boolean draggable = false;
    protected Color highlightColor = Color.red;
	/**
	 * Set by a header press and cleared by presses and releases. The move handlers read it to
	 * reposition the window, and paint reads it to draw the highlight.
	 */
	protected boolean dragging = false;
	/**
	 * Holds GraphicControl instances. The index order is the paint order and the reverse of the
	 * hit-test order. addChild keeps names unique.
	 */
	protected List children = new ArrayList();
	private List pendingItems = new ArrayList();
	/**
	 * Key target used when no child captures input. onControlAdded and onControlFocused set it,
	 * and onControlRemoved clears it when the removed control is the current one.
	 */
	private GraphicControl activeChild = null;

	/**
	 * Shared by both constructors. text and title receive the same string, and the border defaults
	 * to one black pixel with a gray shadow.
	 */
	protected final void initialize(String name, int x, int y, int width, int height, int maxWidth, int maxHeight, String text, GraphicFont font) {
		super.name = name;

		this.x = x;
		this.y = y;
		
		this.width = width;
		this.height = height;

		this.maxX = maxWidth;
		this.maxY = maxHeight;

		this.text = text;
		this.title = text;
        this.font = font;
        
        this.borderWidth = 1;
        this.borderColor = Color.BLACK;
        this.shadowColor = Color.GRAY;
        
		// Example: a font with line height 14 gives a 14-pixel header. Without a font the header
		// falls back to 20 pixels.
		this.headerHeight = (font != null) ? font.getLineHeight() : 20;
	}

	/**
	 * Creates a graphic window.
	 * 
	 * @param name
	 *            Some name for the window
	 * @param x
	 *            The x-Position relative to the parent container
	 * @param y
	 *            The y-Position relative to the parent container
	 * @param width
	 *            The width of the window in pixels
	 * @param height
	 *            The height of the window in pixels
	 */
	public GraphicWindow2(String name, int x, int y, int width, int height, String text, GraphicFont font) {
		// Passing -1 for both limits means the drag clamp only stops the window at 0 on each axis.
		initialize(name, x, y, width, height, -1, -1, text, font);
	}
	
	/**
	 * Creates a graphic window.
	 * 
	 * @param name
	 *            Some name for the window
	 * @param x
	 *            The x-Position relative to the parent container
	 * @param y
	 *            The y-Position relative to the parent container
	 * @param width
	 *            The width of the window in pixels
	 * @param height
	 *            The height of the window in pixels
	 * @param maxX the right limit when dragging (used to limit x) or -1 for no limit 
	 * @param maxY the bottom limit when dragging (used to limit y) or -1 for no limit 
	 */
	public GraphicWindow2(String name, int x, int y, int width, int height, int maxX, int maxY, String text, GraphicFont font) {
		initialize(name, x, y, width, height, maxX, maxY, text, font);
	}

    /**
     * Paints only the header, so nothing is drawn while the header is hidden. The fill uses
     * backgroundImage if set, otherwise titleColor, otherwise backgroundColor, and is skipped when
     * all three are null.
     */
    protected final void drawSelf(Graphics g, int offsetX, int offsetY) {
        int y2;
        // y2 is the last row of the top border. The separator lines below the header are drawn
        // upward from y2 + headerHeight, one per border pixel. Example: y 10, borderWidth 2 and
        // headerHeight 20 give y2 11, so the lines fall on rows 31 and 30 before offsetY is added.
        y2 = this.y + borderWidth - 1;
        if (headerVisible) {
            if (backgroundImage != null) {
				this.drawImage(g, backgroundImage, new IntRectangle(offsetX + x, offsetY + y, offsetX + x + width, offsetY + y + headerHeight));
            } else if (this.titleColor != null || this.backgroundColor != null) {
                g.setColor(this.titleColor != null ? this.titleColor : this.backgroundColor);
                g.fillRect(offsetX + this.x, offsetY + this.y, this.width, headerHeight);
            }
            if (borderColor != null) {
                g.setColor(borderColor);
                for (int i = 0; i < borderWidth; i++) {
                    g.drawLine(this.x + offsetX, offsetY + y2 - i + headerHeight, this.x + offsetX + this.width, offsetY + y2 - i + headerHeight);
                }
            }

            // The title starts one pixel inside the border. Window coordinates and parent offsets
            // are passed to drawText separately.
            drawText(x + borderWidth + 1, y + borderWidth + 1, x + width, y + width, offsetX, offsetY, title, g);
        }
    }

    @Override
    public final void paint(Graphics g, int offsetX, int offsetY) {
        // A hidden window paints nothing at all, children included.
        if (!isVisible()) {
            return;
        }

        // Later steps paint over earlier ones. The order is background, children, header, border,
        // overlay, then the drag highlight, so the header and border cover any child that reaches
        // into them.
        paintBackground(g, offsetX, offsetY);

        int headerOffset = 0;
        if (headerVisible) {
            headerOffset = headerHeight;
        }

        int borderOffset = 0;
        // The border counts as an offset only when it is actually drawn. A null color or zero
        // width leaves children flush with the window edge.
        if (borderColor != null && borderWidth > 0) {
            borderOffset = borderWidth;
        }

        int size = children.size();
        for (int i = 0; i < size; i++) {
            GraphicControl control = (GraphicControl) children.get(i);
            // Example: offsetX 0, x 50 and border 1 put the child origin at 51. offsetY 0, y 30,
            // header 20 and border 1 put it at 51 vertically.
            control.paint(g, x + offsetX + borderOffset, y + offsetY + headerOffset + borderOffset);
        }

        drawSelf(g, offsetX, offsetY);
        paintBorder(g, offsetX, offsetY);
        paintOverlay(g, offsetX, offsetY);
        if (dragging) {
            this.drawHighlight(g, offsetX, offsetY, highlightColor);
        }

    }

    /**
     * Linear scan over the children, comparing names with equals and stopping at the first match.
     */
    private boolean hasChildNamed(String name) {
        boolean result = false;
        int size = children.size();
        for (int i = 0; i < size; i++) {
            GraphicControl gc = (GraphicControl) children.get(i);
            if (gc.name.equals(name)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * A null control or a name already in use raises a plain Exception and leaves the list
     * unchanged. Otherwise the control is appended, which makes it topmost for both painting and
     * hit tests.
     */
    public final void addChild(GraphicControl control) throws Exception {
        if (control == null) {
            throw new Exception("Control is null[GraphicsWindow.add]");
        }

        if (hasChildNamed(control.name)) {
            throw new Exception("Name '" + control.name + "' already used (Name of graphic window:'" + this.name + "')![GraphicsWindow.add]");
        }

        children.add(control);

        // The parent link is set only after the control is already in the list.
        control.setParent(this);


    }

    /**
     * Empties the list directly. onControlRemoved is not called, so activeChild and the children's
     * focused flags keep their values.
     */
    public final void clearChildren() {
        children.clear();
    }

    @Override
    public final void onPointerReleased(int pointerX, int pointerY, int offsetX, int offsetY) {
        // The base handler runs even when this window is hidden. Children are only reached when it
        // is visible.
        super.onPointerReleased(pointerX, pointerY, offsetX, offsetY);
        if (!isVisible()) {
            return;
        }
        // The capture index is computed before any child handles the event, so a child that
        // changes its selectable state during this release does not alter the routing.
        int activeIndex = this.findActiveIndex();

        // A release on this window always ends a drag in progress.
        dragging = false;

        int headerOffset = 0;
        if (headerVisible) {
            headerOffset = headerHeight;
        }

        // The header and border offsets are computed the same way in every handler. They must
        // match paint, or children would be hit-tested at positions that differ from where they
        // are drawn.
        int borderOffset = 0;
        if (borderColor != null && borderWidth > 0) {
            borderOffset = borderWidth;
        }

        if (activeIndex < 0) {
            int size = children.size();
            {
				GraphicControl control;
                boolean pointerInside;
                boolean pointerHandled = false;
                // Children are checked topmost first. The first visible child containing the
                // pointer gets the release. Every other child, including lower ones under the
                // pointer, gets onPointerReleasedOutside instead.
                for (int i = size - 1; i >= 0; i--) {
                    control = (GraphicControl) children.get(i);
                    // A hidden child is treated as not under the pointer, so it always receives
                    // the outside release.
                    pointerInside = (control.isVisible()) ? control.isPointerInside(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset) : false;
                    if (!pointerInside || pointerHandled) {
                        control.onPointerReleasedOutside(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
                    } else {
                        pointerHandled = true;
                        control.onPointerReleased(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
                    }
                }
            }
        } else {
            GraphicControl control = (GraphicControl) children.get(activeIndex);
            // The capturing child gets the release whether or not the pointer is inside it.
            control.onPointerReleased(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
        }
    }

    @Override
    public final void onPointerReleasedOutside(int pointerX, int pointerY, int offsetX, int offsetY) {
        // Has no visibility check, so a hidden window still forwards the outside release to its
        // children.
        int activeIndex = this.findActiveIndex();

        int headerOffset = 0;
        if (headerVisible) {
            headerOffset = headerHeight;
        }

        int borderOffset = 0;
        if (borderColor != null && borderWidth > 0) {
            borderOffset = borderWidth;
        }

        super.onPointerReleasedOutside(pointerX, pointerY, offsetX, offsetY);
        if (activeIndex < 0) {
            int size = children.size();

            {
                // With no capturing child, every child gets the outside release, topmost first.
                for (int i = size - 1; i >= 0; i--) {
                    GraphicControl control = (GraphicControl) children.get(i);
                    control.onPointerReleasedOutside(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
                }
            }
        } else {
            // With a capturing child, only that child is notified. All others get no call.
            GraphicControl control = (GraphicControl) children.get(activeIndex);
            control.onPointerReleasedOutside(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
        }
    }
    
   

    @Override
    public final void onPointerPressed(int pointerX, int pointerY, int offsetX, int offsetY) {
        if (!isVisible()) {
            return;
        }

        // The base handler runs before the drag state is reset.
        super.onPointerPressed(pointerX, pointerY, offsetX, offsetY);

        dragging = false;
        int headerOffset = 0;
        int borderOffset = 0;
        if (borderColor != null && borderWidth > 0) {
            borderOffset = borderWidth;
        }
        int activeIndex = this.findActiveIndex();

        dragging = false;

        // The header offset is applied only when the header is shown, so the drag test below can
        // only fire for a visible header.
        if (headerVisible) {
            headerOffset = headerHeight;

            // start dragging when the header is pressed
            if (pointerX >= x && pointerX <= width + x && pointerY >= y && pointerY <= headerHeight + y && draggable) {
                dragging = true;
                // dragOffset records where inside the window the pointer grabbed it, so the window
                // does not jump to the pointer. Example: pointer 120, x 100 and offsetX 0 give
                // dragOffsetX 20.
                this.dragOffsetX = pointerX - (x + offsetX);
                this.dragOffsetY = pointerY - (y + offsetY);
            }
        }

        // A press on the header can both start a drag and reach a child. Children normally sit
        // below the header because of headerOffset.
        if (activeIndex < 0) {
            int size = this.children.size();
            {
                GraphicControl control;
                boolean pointerInside;
                boolean pointerHandled = false;
                boolean isVisible;
                for (int i = size - 1; i >= 0; i--) {
                    control = (GraphicControl) children.get(i);

                    // Hit testing runs before the visibility check. A hidden child under the
                    // pointer still falls into the else branch and gets the outside press.
                    pointerInside = control.isPointerInside(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
                    isVisible = control.isVisible();

                    if (pointerInside && isVisible && !pointerHandled) {
                        pointerHandled = true;
                        control.onPointerPressed(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
                    } else {
                        control.onPointerPressedOutside(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
                    }
                }
            }
        } else {
            // The capturing child gets a real press only when the pointer is inside it, and an
            // outside press otherwise.
            GraphicControl control = (GraphicControl) children.get(activeIndex);
            boolean pointerInside = control.isPointerInside(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);

            if (pointerInside) {
                control.onPointerPressed(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
            } else {
                control.onPointerPressedOutside(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
            }
        }
    }

    @Override
    public final void onPointerPressedOutside(int pointerX, int pointerY, int offsetX, int offsetY) {
        // The base handler runs before the visibility check. A hidden window returns without
        // clearing dragging.
        super.onPointerPressedOutside(pointerX, pointerY, offsetX, offsetY);
        if (!isVisible()) {
            return;
        }
        dragging = false;
        int activeIndex = this.findActiveIndex();

        int borderOffset = 0;
        if (borderColor != null && borderWidth > 0) {
            borderOffset = borderWidth;
        }

        int headerOffset = 0;
        if (headerVisible) {
            headerOffset = headerHeight;
        }

        // Each child, or only the capturing one, gets the outside press.
        if (activeIndex < 0) {
            int size = this.children.size();
            {
                for (int i = size - 1; i >= 0; i--) {
                    GraphicControl control = (GraphicControl) children.get(i);
                    control.onPointerPressedOutside(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
                }
            }
        } else {
            GraphicControl control = (GraphicControl) children.get(activeIndex);
            control.onPointerPressedOutside(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
        }
    }

    @Override
    public final void onRightPointerPressed(int pointerX, int pointerY, int offsetX, int offsetY) {
        // Stays false unless some child takes the press. That decides below whether the window's
        // own handler runs.
        boolean pointerHandled = false;
        int activeIndex = this.findActiveIndex();

        int headerOffset = 0;
        if (headerVisible) {
            headerOffset = headerHeight;
        }

        int borderOffset = 0;
        if (borderColor != null && borderWidth > 0) {
            borderOffset = borderWidth;
        }

        if (activeIndex < 0) {

            int size = children.size();
            {
				GraphicControl control;
                boolean pointerInside;
                boolean isVisible;
                // Children that are hidden or not under the pointer get the outside press. Only the
                // topmost visible hit child gets the press, and lower hit children get neither
                // call.
                for (int i = size - 1; i >= 0; i--) {
                    control = (GraphicControl) children.get(i);

                    // The child is tested against the window origin shifted past the border and
                    // header, the same origin used in paint.
                    pointerInside = control.isPointerInside(pointerX, pointerY, offsetX + this.x + borderOffset, offsetY + this.y + headerOffset + borderOffset);
                    isVisible = control.isVisible();

                    if (!pointerInside || !isVisible) {
                        control.onRightPointerPressedOutside(pointerX, pointerY, x + offsetX + borderOffset, y + offsetY + headerOffset + borderOffset);
                        continue;
                    }

                    if (!pointerHandled) {
                        control.onRightPointerPressed(pointerX, pointerY, x + offsetX + borderOffset, y + offsetY + headerOffset + borderOffset);
                        pointerHandled = true;
                    }
                }
            }
        } else {
            GraphicControl control = (GraphicControl) children.get(activeIndex);
            boolean pointerInside = control.isPointerInside(pointerX, pointerY, offsetX + this.x + borderOffset, offsetY + this.y + headerOffset + borderOffset);

            if (pointerInside) {
                // The capturing child consumes the right press, so the window's own handler is
                // skipped.
                control.onRightPointerPressed(pointerX, pointerY, offsetX + this.x + borderOffset, offsetY + this.y + headerOffset + borderOffset);
                pointerHandled = true;
            } else {
                control.onRightPointerPressedOutside(pointerX, pointerY, offsetX + this.x + borderOffset, offsetY + this.y + headerOffset + borderOffset);
            }
        }

        // The window's own right-press handler runs only when no child consumed the event,
        // including the case where the capturing child was missed.
        if (!pointerHandled) {
            super.onRightPointerPressed(pointerX, pointerY, offsetX, offsetY);
        }
    }

    @Override
    public final void onRightPointerPressedOutside(int pointerX, int pointerY, int offsetX, int offsetY) {

        int activeIndex = this.findActiveIndex();

        int headerOffset = 0;
        if (headerVisible) {
            headerOffset = headerHeight;
        }

        int borderOffset = 0;
        if (borderColor != null && borderWidth > 0) {
            borderOffset = borderWidth;
        }

        // Children are notified before the window's own base handler, the reverse of the order
        // used in onRightPointerReleasedOutside.
        if (activeIndex < 0) {
            int size = children.size();
            {

                for (int i = size - 1; i >= 0; i--) {
                    GraphicControl control;
                    control = (GraphicControl) children.get(i);
                    control.onRightPointerPressedOutside(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
                }
            }
        } else {
            GraphicControl control = (GraphicControl) children.get(activeIndex);
            control.onRightPointerPressedOutside(pointerX, pointerY, x + offsetX + borderOffset, y + offsetY + headerOffset + borderOffset);
        }
        super.onRightPointerPressedOutside(pointerX, pointerY, offsetX, offsetY);
    }

    @Override
    public final void onRightPointerReleased(int pointerX, int pointerY, int offsetX, int offsetY) {
        int activeIndex = this.findActiveIndex();

        int headerOffset = 0;
        if (headerVisible) {
            headerOffset = headerHeight;
        }

        int borderOffset = 0;
        if (borderColor != null && borderWidth > 0) {
            borderOffset = borderWidth;
        }

        // The base handler runs before any child, whether or not a child takes the release.
        super.onRightPointerReleased(pointerX, pointerY, offsetX, offsetY);

        boolean pointerHandled = false;

        if (activeIndex < 0) {
            int size = children.size();
            {
				GraphicControl control;
                boolean pointerInside;
                boolean isVisible;
                for (int i = size - 1; i >= 0; i--) {
                    control = (GraphicControl) children.get(i);

                    // A hidden child counts as not under the pointer. Only the topmost visible hit
                    // child gets the release; all others, including lower hit children, get the outside call.
                    pointerInside = (isVisible = control.isVisible()) ? control.isPointerInside(pointerX, pointerY, offsetX + this.x + borderOffset, offsetY + this.y + headerOffset + borderOffset) : false;

                    if (pointerInside && !pointerHandled) {
                        pointerHandled = true;
                        control.onRightPointerReleased(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
                    } else {
                        control.onRightPointerReleasedOutside(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
                    }
                }
            }
        } else {
            GraphicControl control = (GraphicControl) children.get(activeIndex);
            // The capturing child gets the real release only when the pointer is inside it.
            boolean pointerInside = control.isPointerInside(pointerX, pointerY, x + offsetX + borderOffset, y + offsetY + headerOffset + borderOffset);
            if (pointerInside) {
                control.onRightPointerReleased(pointerX, pointerY, x + offsetX + borderOffset, y + offsetY + headerOffset + borderOffset);
            } else {
                control.onRightPointerReleasedOutside(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
            }
        }
    }

    @Override
    public final void onRightPointerReleasedOutside(int pointerX, int pointerY, int offsetX, int offsetY) {
        int activeIndex = this.findActiveIndex();

        int headerOffset = 0;
        if (headerVisible) {
            headerOffset = headerHeight;
        }

        int borderOffset = 0;
        if (borderColor != null && borderWidth > 0) {
            borderOffset = borderWidth;
        }

        // The base handler runs first, then the outside release goes to every child or only to the
        // capturing one.
        super.onRightPointerReleasedOutside(pointerX, pointerY, offsetX, offsetY);
        if (activeIndex < 0) {
            int size = children.size();
            {
                for (int i = size - 1; i >= 0; i--) {
                    GraphicControl control;
                    control = (GraphicControl) children.get(i);
                    control.onRightPointerReleasedOutside(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
                }
            }
        } else {
            GraphicControl control = (GraphicControl) children.get(activeIndex);
            control.onRightPointerReleasedOutside(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
        }
    }

    @Override
    public final void onRightPointerClicked(int pointerX, int pointerY, int offsetX, int offsetY) {
        boolean pointerHandled = false;
        int activeIndex = this.findActiveIndex();

        int headerOffset = 0;
        if (headerVisible) {
            headerOffset = headerHeight;
        }

        int borderOffset = 0;
        if (borderColor != null && borderWidth > 0) {
            borderOffset = borderWidth;
        }

        // Unlike a left click, a right click always reaches the window's own handler, before any
        // child.
        super.onRightPointerClicked(pointerX, pointerY, offsetX, offsetY);

        if (activeIndex < 0) {
            int size = children.size();

			GraphicControl control;
            boolean pointerInside;
            boolean isVisible;
            // Only visible children under the pointer are considered. The topmost one takes the
            // right click and the rest are left alone.
            for (int i = size - 1; i >= 0; i--) {
                control = (GraphicControl) children.get(i);

                // The hit test uses the same shifted origin as the handler calls below it.
                pointerInside = control.isPointerInside(pointerX, pointerY, x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
                isVisible = control.isVisible();

                // Children that are hidden or not under the pointer receive no call at all here,
                // not even the outside click.
                if (pointerInside && isVisible) {
                    if (pointerInside) {
                        if (!pointerHandled) {
                            control.onRightPointerClicked(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
                            pointerHandled = true;
                        }
                    } else {
                        control.onRightPointerClickedOutside(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
                    }
                }
            }
        } else {
            GraphicControl control = (GraphicControl) children.get(activeIndex);
            boolean pointerInside = control.isPointerInside(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);

            // The capturing child gets onRightPointerClickedOutside when the click lands outside it.
            if (pointerInside) {
                control.onRightPointerClicked(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
            } else {
                control.onRightPointerClickedOutside(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
            }
        }
    }

    @Override
    public final void onRightPointerClickedOutside(int pointerX, int pointerY, int offsetX, int offsetY) {
        int activeIndex = this.findActiveIndex();

        int headerOffset = 0;
        if (headerVisible) {
            headerOffset = headerHeight;
        }

        int borderOffset = 0;
        if (borderColor != null && borderWidth > 0) {
            borderOffset = borderWidth;
        }

        // The base handler runs first. The children then get the outside right click, topmost
        // first, or only the capturing child gets it.
        super.onRightPointerClickedOutside(pointerX, pointerY, offsetX, offsetY);
        if (activeIndex < 0) {

            int size = children.size();

            for (int i = size - 1; i >= 0; i--) {
                GraphicControl control;
                control = (GraphicControl) children.get(i);
                control.onRightPointerClickedOutside(pointerX, pointerY, x + offsetX + borderOffset, y + offsetY + headerOffset + borderOffset);
            }
        } else {
            GraphicControl control = (GraphicControl) children.get(activeIndex);
            control.onRightPointerClickedOutside(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
        }
    }

    @Override
    public final void onPointerClicked(int pointerX, int pointerY, int offsetX, int offsetY) {
        int activeIndex = this.findActiveIndex();

        int headerOffset = 0;
        if (headerVisible) {
            headerOffset = headerHeight;
        }

        int borderOffset = 0;
        if (borderColor != null && borderWidth > 0) {
            borderOffset = borderWidth;
        }

        // The window's own click handler runs on every click, before any child sees it.
        super.onPointerClicked(pointerX, pointerY, offsetX, offsetY);
        if (activeIndex < 0) {
            int size = children.size();

			GraphicControl control;
            boolean pointerInside;
            boolean isVisible;
            boolean pointerHandled = false;
            for (int i = size - 1; i >= 0; i--) {

                control = (GraphicControl) children.get(i);

                pointerInside = control.isPointerInside(pointerX, pointerY, x + offsetX + borderOffset, y + offsetY + headerOffset + borderOffset);
                isVisible = control.isVisible();

                // Children that are hidden or not under the pointer get the outside call. Once the
                // topmost visible hit child has taken the click, lower hit children get nothing.
                if (!pointerInside || !isVisible) {
                    control.onPointerClickedOutside(pointerX, pointerY, x + offsetX + borderOffset, y + offsetY + headerOffset + borderOffset);
                    continue;
                }

                if (!pointerHandled) {
                    control.onPointerClicked(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
                }
                // The flag is set on every visible hit child, not only the first, and has the same
                // effect either way. Lower hit children are skipped because the first one already
                // set it.
                pointerHandled = true;

            }
        } else {
            // The capturing child gets onPointerClicked only for a click inside it, and
            // onPointerClickedOutside for one outside.
            GraphicControl control = (GraphicControl) children.get(activeIndex);
            boolean pointerInside = control.isPointerInside(pointerX, pointerY, x + offsetX + borderOffset, y + offsetY + headerOffset + borderOffset);
            if (pointerInside) {
                control.onPointerClicked(pointerX, pointerY, this.x + offsetX + borderOffset, this.y + offsetY + headerOffset + borderOffset);
            } else {
                control.onPointerClickedOutside(pointerX, pointerY, x + offsetX + borderOffset, y + offsetY + headerOffset + borderOffset);
            }
        }
    }

    @Override
    public final void onPointerClickedOutside(int pointerX, int pointerY, int offsetX, int offsetY) {
        int activeIndex = this.findActiveIndex();

        int headerOffset = 0;
        if (headerVisible) {
            headerOffset = headerHeight;
        }

        int borderOffset = 0;
        if (borderColor != null && borderWidth > 0) {
            borderOffset = borderWidth;
        }

        // The base handler runs before the children are notified.
        super.onPointerClickedOutside(pointerX, pointerY, offsetX, offsetY);

        if (activeIndex < 0) {
            int size = children.size();

            {
                // Every child gets the outside click, whether or not the pointer is over it.
                for (int i = size - 1; i >= 0; i--) {
                    GraphicControl control;
                    control = (GraphicControl) children.get(i);
                    control.onPointerClickedOutside(pointerX, pointerY, x + offsetX + borderOffset, y + offsetY + headerOffset + borderOffset);
                }
            }
        } else {
            GraphicControl control = (GraphicControl) children.get(activeIndex);
            control.onPointerClickedOutside(pointerX, pointerY, x + offsetX + borderOffset, y + offsetY + headerOffset + borderOffset);
        }
    }

    /**
     * Does not move this window. It passes the child origin, shifted past the border and header,
     * on to each child's own offsetChildren, so the offsets propagate down the tree.
     */
    @Override
    public final void offsetChildren(int offsetX, int offsetY) {
        GraphicControl control;

        Iterator iter;
        int borderOffset = 0;
        if (borderColor != null && borderWidth > 0) {
            borderOffset = borderWidth;
        }

        iter = children.iterator();
        int headerOffset = 0;
        if (headerVisible) {
            headerOffset = headerHeight;
        }

        while (iter.hasNext()) {
            control = (GraphicControl) iter.next();
            control.offsetChildren(x + offsetX + borderOffset, y + offsetY + headerOffset + borderOffset);
        }
    }

    @Override
    public final void onPointerMoved(int pointerX, int pointerY, int offsetX, int offsetY) {
        // The base handler runs even when the window is hidden, and the drag update is skipped in
        // that case.
        super.onPointerMoved(pointerX, pointerY, offsetX, offsetY);
        if (!isVisible()) {
            return;
        }

        if (dragging) {
            // Example: pointer 300, offsetX 0 and dragOffsetX 20 give x 280, which keeps the grab
            // point under the pointer.
            this.x = pointerX - offsetX - dragOffsetX;
            this.y = pointerY - offsetY - dragOffsetY;

            // The lower clamp runs first, so the upper limit wins when the two conflict.
            this.x = Math.max(0, this.x);
            this.y = Math.max(0, this.y);

            if (maxX >= 0) {
                // Example: maxX 800 and width 200 cap x at 600, keeping the right edge inside the
                // limit.
                this.x = Math.min(maxX - width, this.x);
            }
            if (maxY >= 0) {
                this.y = Math.min(maxY - height, this.y);
            }
        }

        // Children are tested after the window has moved, so their hit areas follow the new
        // position.
        int activeIndex = this.findActiveIndex();

        int headerOffset = 0;
        if (headerVisible) {
            headerOffset = headerHeight;
        }

        int borderOffset = 0;
        if (borderColor != null && borderWidth > 0) {
            borderOffset = borderWidth;
        }

        if (activeIndex < 0) {
            int size = children.size();

			GraphicControl control;
            boolean pointerInside;
            boolean isVisible;
            boolean pointerHandled;
            pointerHandled = false;
            for (int i = size - 1; i >= 0; i--) {
                control = (GraphicControl) children.get(i);

                pointerInside = control.isPointerInside(pointerX, pointerY, x + offsetX + borderOffset, y + offsetY + headerOffset + borderOffset);
                isVisible = control.isVisible();

                // Only the topmost visible child under the pointer follows the move. Every other
                // child gets onPointerMovedOutside.
                if (pointerInside && isVisible && !pointerHandled) {
                    // continue skips the outside call, so the child that took the move never
                    // receives both calls.
                    control.onPointerMoved(pointerX, pointerY, x + offsetX + borderOffset, y + offsetY + headerOffset + borderOffset);
                    pointerHandled = true;
                    continue;
                }

                control.onPointerMovedOutside(pointerX, pointerY, x + offsetX + borderOffset, y + offsetY + headerOffset + borderOffset);
            }
        } else {
            // The capturing child gets a real move only while the pointer is inside it.
            GraphicControl control = (GraphicControl) children.get(activeIndex);
            boolean pointerInside = control.isPointerInside(pointerX, pointerY, x + offsetX + borderOffset, y + offsetY + headerOffset + borderOffset);
            if (pointerInside) {
                control.onPointerMoved(pointerX, pointerY, x + offsetX + borderOffset, y + offsetY + headerOffset + borderOffset);
            } else {
                control.onPointerMovedOutside(pointerX, pointerY, x + offsetX + borderOffset, y + offsetY + headerOffset + borderOffset);
            }
        }
    }

    @Override
    public final void onPointerMovedOutside(int pointerX, int pointerY, int offsetX, int offsetY) {
        super.onPointerMovedOutside(pointerX, pointerY, offsetX, offsetY);
        if (!isVisible()) {
            return;
        }

        // The final position is set the same way as in onPointerMoved. dragging stays set here;
        // only onPointerReleased, onPointerPressed and onPointerPressedOutside clear it.
        if (dragging) {
            this.x = pointerX - offsetX - dragOffsetX;
            this.y = pointerY - offsetY - dragOffsetY;

            this.x = Math.max(0, this.x);
            this.y = Math.max(0, this.y);

            if (maxX >= 0) {
                this.x = Math.min(maxX - width, this.x);
            }
            if (maxY >= 0) {
                this.y = Math.min(maxY - height, this.y);
            }
        }

        int activeIndex = this.findActiveIndex();

        int headerOffset = 0;
        if (headerVisible) {
            headerOffset = headerHeight;
        }

        int borderOffset = 0;
        if (borderColor != null && borderWidth > 0) {
            borderOffset = borderWidth;
        }

        if (activeIndex < 0) {
            // With no capturing child, each child gets the outside move, topmost first.
            int size = children.size();
            {
                // Every child gets the outside move.
                for (int i = size - 1; i >= 0; i--) {
                    GraphicControl control;
                    control = (GraphicControl) children.get(i);
                    control.onPointerMovedOutside(pointerX, pointerY, x + offsetX + borderOffset, y + offsetY + headerOffset + borderOffset);
                }
            }
        } else {
            GraphicControl control = (GraphicControl) children.get(activeIndex);
            control.onPointerMovedOutside(pointerX, pointerY, x + offsetX + borderOffset, y + offsetY + headerOffset + borderOffset);
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // Only forwards to the base class. Children are not enabled or disabled here.
        super.setEnabled(enabled);
    }

    /**
     * drawSelf uses this color for the header fill when titleColor is null and there is no
     * background image.
     */
    public final void setBackgroundColor(Color color) {
        backgroundColor = color;
    }

    @Override
    public final void onKeyTyped(char character, KeyModifiers keyModifiers) {
        if (!isVisible()) {
            return;
        }

        int activeIndex = this.findActiveIndex();
        GraphicControl control;

        // activeChild only matters while no child captures input. A capturing child takes
        // precedence over it.
        if (activeIndex < 0) {
            if (activeChild == null) {
                handleKeyTyped(character, keyModifiers);
                return;
            }
            control = activeChild;
        } else {
            control = (GraphicControl) this.children.get(activeIndex);
        }

        control.onKeyTyped(character, keyModifiers);
    }

    @Override
    public final void onKeyPressed(Key key, KeyModifiers keyModifiers) {
        if (!isVisible()) {
            return;
        }

        int activeIndex = this.findActiveIndex();
        GraphicControl control;

        if (activeIndex < 0) {
            if (activeChild == null) {
                handleKeyPressed(key, keyModifiers);
                return;
            }
            control = activeChild;
        } else {
            control = (GraphicControl) this.children.get(activeIndex);
        }

        control.onKeyPressed(key, keyModifiers);
    }

    @Override
    public final void onKeyReleased(Key key, KeyModifiers keyModifiers) {
        if (!isVisible()) {
            return;
        }

        int activeIndex = this.findActiveIndex();
        GraphicControl control;

        if (activeIndex < 0) {
            if (activeChild == null) {
                return;
            }
            control = activeChild;
        } else {
            control = (GraphicControl) this.children.get(activeIndex);
        }

        control.onKeyReleased(key, keyModifiers);
    }

    /**
     * If set to true the header will be drawn.
     * 
     * @param headerVisible
     */
    public final void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
    }

    /**
     * Returns the lowest index, the bottom-most child, that is both selectable and visible, or -1
     * when none is. Example: for children hidden selectable a, then selectable b, then selectable
     * c, the result is 1. Pointer routing searches top-down, but capture is decided bottom-up.
     */
    private int findActiveIndex() {
        int size = children.size();

        for (int i = 0; i < size; i++) {
            GraphicControl control = (GraphicControl) children.get(i);
            if (control.selectable && control.isVisible()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Is this window draggable?
     * 
     * @param value
     */
    public final void setDraggable(boolean value) {
        draggable = value;
    }

    final protected void flushPending() {

        // Clears this window's hovered state.
        setHovered(false);

        int size = pendingItems.size();
        for (int i = 0; i < size; i++) {
            pendingItems.get(i);
        }
    }

    @Override
    public String toString() {
        // Builds a header line with the window name and the child count, then one line per child
        // in list order, formatted as key:toString. Every line ends with a newline.
        StringBuffer result = new StringBuffer();
        result.append("GraphicWindow '" + name + "'" + "\n");
        result.append("# children:" + children.size() + "\n");
        for (int i = 0; i < children.size(); i++) {
            result.append(((GraphicControl)children.get(i)).getKey() + ":" + ((GraphicControl)children.get(i)).toString() + "\n");
        }
        return result.toString();
    }

	/**
	 * The newest added control takes keyboard focus. Focus is released first, then the control
	 * becomes activeChild and is marked focused. This window then becomes the active child of its
	 * own parent, so keys reach the control through every window above it.
	 */
	public final void onControlAdded(GraphicControl control) {
	    this.releaseFocus();
        activeChild = control;
        control.focused = true;
        this.activate();
	}

	/**
	 * Clears the focused flag on the current activeChild but keeps the reference. onControlAdded
	 * overwrites it right after.
	 */
	private void releaseFocus() {
		if (activeChild != null) {
			activeChild.focused = false;
		}
	}

	public final void onControlRemoved(GraphicControl control) {
	    // The reference is cleared only when the removed control is the current key target.
	    if (activeChild == control) {
	        activeChild = null;
	    }
        // The focused flag is cleared even when the control was not activeChild.
        control.focused = false;
	}

	public final void onControlFocused(GraphicControl control) {
		// The condition holds for any visible control, whatever its selectable flag, so every
		// visible control becomes activeChild. For a hidden control, activeChild keeps its
		// previous value.
		if (control.isVisible() && control.selectable || control.isVisible()){
			activeChild = control;
			return;
		}
		for (Object child : children){
			GraphicControl curChild = (GraphicControl) child;
			if (curChild.selectable && curChild.isVisible()){
				break;
			}
		}
	}

}

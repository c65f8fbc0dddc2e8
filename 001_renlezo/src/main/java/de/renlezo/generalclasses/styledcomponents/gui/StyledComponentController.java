/*
 * Styles one Swing component, frame or dialog from a StyleSheet and paints its parts in that
 * style. setStyle resolves one ComponentStyle per combination of the focus, pressed, mouse-over
 * and enabled flags into stateMap, and passes the sheet on to the child components under a dotted
 * name; a null sheet restores the border and sizes recorded before styling. Mouse, focus and
 * enabled handlers change the shared state object and call updateComponent, which looks up the
 * style for that state and applies border, sizes and text colour. The paint methods, called by the
 * component while painting, draw background, icon, text or a special part with the current state's
 * style. The first real paint of a control that shows text measures that text, so the sizes can
 * grow to fit it.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import de.renlezo.generalclasses.styledcomponents.style.BackgroundStyle;
import de.renlezo.generalclasses.styledcomponents.style.BorderStyle;
import de.renlezo.generalclasses.styledcomponents.style.ComponentState;
import de.renlezo.generalclasses.styledcomponents.style.ComponentStyle;
import de.renlezo.generalclasses.styledcomponents.style.ComponentType;
import de.renlezo.generalclasses.styledcomponents.style.FontStyle;
import de.renlezo.generalclasses.styledcomponents.style.SizeStyle;
import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;
import de.renlezo.generalclasses.styledcomponents.style.VisibilityChangeStyle;

/**
 * Instances come from one of three constructors; the frame and dialog forms both use
 * ComponentType.FRAME and register their hover and focus handlers on the window rather than on the
 * component.
 */
public final class StyledComponentController {

    private String componentName;
    /**
     * Holds StyledComponent children rather than controllers; setStyle restyles each one under
     * this controller's full name, and dispose disposes those that are StyleableComponents.
     */
    private List childControllers = new ArrayList();
    /**
     * Set by setListener; refresh and notifyListener forward to it, and while it is null refresh
     * only repaints the component.
     */
    private StyledComponent listener = null;

    /**
     * Null means no sheet is applied, which is what isInitialized tests and what makes almost
     * every method return early. As a TreeMap without a comparator it orders and finds entries
     * through ComponentState's natural ordering, so a lookup with the mutable state field matches
     * the entry that compares equal to its current flag values.
     */
    private Map stateMap; //Contains full styles for all states
    private ComponentType componentType;

    private StyledComponent target;

    /**
     * The plain border given to setBorder, put back when the sheet is removed; while styled, a
     * LabeledBorder is applied instead.
     */
    private Border border = null;
    /**
     * Title taken from a TitledBorder in setBorder, so the styled LabeledBorder can draw it with
     * the style's title font.
     */
    private String borderTitle = null;

    /**
     * Mutable key into stateMap, changed in place by the hover, focus, pressed and enabled
     * handlers, each followed by updateComponent. The frame and dialog constructors leave it at
     * this initial value until hover or focus changes it.
     */
    ComponentState state = new ComponentState(false, false, false, true);

    /**
     * The three sizes are captured in setStyle only while no sheet is applied. They supply the
     * fallback for any axis the SizeStyle leaves null, and they are the values restored when the
     * sheet is removed.
     */
    private Dimension preferredSize;
    private Dimension maximumSize;
    private Dimension minimumSize;

    private String styleName;
    private StyleSheet style;
    private Component component;
    /**
     * Set by setBorder; moves the icon 4 pixels right in paintWithIcon and is passed to background
     * painting and to the LabeledBorder.
     */
    private boolean padded;

    /**
     * Size of the text as last drawn or measured. It is null until measured, and it stays null for
     * types other than button, label, checkbox, toggle and radio, in which case applySizes uses
     * the style sizes unchanged.
     */
    private Dimension textSize = null;
    /**
     * Graphics used for measuring text: first a 1x1 screen capture made in measureText, then
     * replaced by each Graphics passed to paintComponentFull.
     */
    private Graphics screenGraphics = null;
    /**
     * Text, inset and icon parameters of the last paintComponentFull call, replayed by measureText
     * so a measurement uses the same layout as the painted text.
     */
    private String text = "";
    private int leftInset = 0;

    private Icon icon = null;
    private int iconGap = 0;
    private int iconX = 0;

    /**
     * The initial enabled flag is read from the component. The enabled listener goes on the
     * target, while the hover and focus handlers go on the component itself.
     */
    public StyledComponentController(StyledComponent target, Component component, String componentName, ComponentType componentType) {
        this.componentName = componentName;
        this.componentType = componentType;
        this.target = target;
        this.component = component;

        state.setButtonDown(false);
        state.setFocus(false);
        state.setMouseOver(false);
        state.setEnabled(component.isEnabled());

        target.addStateListener(new EnabledChangeListener(this));

        component.addMouseListener(new StyleHoverMouseHandler(this));

        component.addFocusListener(new FocusHandler(this));
    }

    /**
     * Frame form: the hover and window focus handlers are attached to the window, and no enabled
     * listener is registered.
     */
    public StyledComponentController(StyledFrame target, Component component, String componentName) {
        this.componentName = componentName;
        this.componentType = ComponentType.FRAME;
        this.target = target;
        this.component = component;

        target.addMouseListener(new StyleHoverMouseListener(this));
        target.addWindowFocusListener(new WindowFocusHandler(this));
    }

    /**
     * Same as the frame form but with the dialog's own handler types. The type is FRAME as well,
     * so refresh also stops after the listener for dialogs.
     */
    public StyledComponentController(StyledDialog target, Component component, String componentName) {
        this.componentName = componentName;
        this.componentType = ComponentType.FRAME;
        this.target = target;
        this.component = component;

        target.addMouseListener(new StyleHoverMouseAdapter(this));
        target.addWindowFocusListener(new DialogFocusHandler(this));
    }

    public final String getComponentName() {
        return componentName;
    }

    /**
     * Duplicates are ignored. The child's addChild is called with this controller's target,
     * linking it back to its parent; removeChild undoes that by passing null.
     */
    protected final void addChild(StyledComponent child) {
        if (!childControllers.contains(child)) {
            childControllers.add(child);
            child.addChild(this.target);
        }
    }

    /**
     * Runs after every state change. It looks up the style for the current flags and wraps the
     * border in a LabeledBorder with that style's border and title font, using null parts when no
     * style matches. It then applies sizes and sets the text field colour; nothing happens until a
     * sheet is applied.
     */
    final void updateComponent() {
        if (!isInitialized()) {
            return;
        }

        // Only reports a state with unset flags to standard output; execution continues, and the
        // lookup below runs with that state.
        if ((state.getButtonDown() == null) || (state.getFocus() == null) || (state.getMouseOver() == null) || (state.getEnabled() == null)) {
            System.out.println("!!!!<DB>StyledComponentController.java.updateComponent>State contains null values!!! Component = '" + componentName + "', state = "
                    + state);
        }

        ComponentStyle componentStyle = (ComponentStyle) stateMap.get(state);

        if (isInitialized()) {
            BorderStyle borderStyle = null;
            FontStyle borderTitleStyle = null;
            if (componentStyle != null) {
                borderStyle = componentStyle.getBorderStyle();
                borderTitleStyle = componentStyle.getBorderTitleFontStyle();
            }

            // A new LabeledBorder is built on every call, so a title or padded change made through
            // setBorder shows up at the next state change.
            target.applyBorder(new LabeledBorder(borderStyle, borderTitle, borderTitleStyle, padded));
        }

        // Sizes are recomputed for the current state, so a style that sets other sizes for hover
        // or focus resizes the component.
        applySizes(componentStyle);

        // A style without font settings gives the text the default font style's colour, as painting
        // does.
        if (component instanceof StyledTextField) {
            ((StyledTextField) component).setForeground((componentStyle.getFontStyle() == null ? FontStyle.createDefault() : componentStyle.getFontStyle()).getColor());
        } else
            if (component instanceof StyledPasswordField) {
                ((StyledPasswordField) component).setForeground((componentStyle.getFontStyle() == null ? FontStyle.createDefault() : componentStyle.getFontStyle()).getColor());
            }

        if (component.isVisible()) {
            target.repaint();
        }

    }

    /**
     * For each of the minimum, maximum and preferred sizes, a width or height set by the SizeStyle
     * overrides the size recorded in setStyle, and a null one falls back to it. The result is then
     * widened to at least the measured text size. Example: text 80x20, a style minimum width of 50
     * with no height and a recorded minimum of 40x24 give 50x24, then 80x24.
     */
    private void applySizes(ComponentStyle componentStyle) {
        if (!isInitialized()) {
            return;
        }

        if (componentStyle == null) {
            return;
        }
        // Measurement happens here when no paint has measured yet. textSize can still be null
        // afterwards for non-text types or when no Graphics is available.
        if (textSize == null) {
            measureText();
        }

        SizeStyle sizeStyle = componentStyle.getSizeStyle();
        // Without a SizeStyle the current sizes are left as they are, and the text size is not
        // enforced either.
        if (sizeStyle == null) {
            return;
        }

        Integer minW = sizeStyle.getMinimumWidth();
        Integer minH = sizeStyle.getMinimumHeight();
        if (minW == null) {
            minW = (int) minimumSize.getWidth();
        }
        if (minH == null) {
            minH = (int) minimumSize.getHeight();
        }

        target.setMinimumSize(maxDimension(textSize, new Dimension(minW, minH)));

        Integer maxW = sizeStyle.getMaximumWidth();
        Integer maxH = sizeStyle.getMaximumHeight();
        if (maxW == null) {
            maxW = (int) maximumSize.getWidth();
        }
        if (maxH == null) {
            maxH = (int) maximumSize.getHeight();
        }

        target.setMaximumSize(maxDimension(textSize, new Dimension(maxW, maxH)));

        Integer prefW = sizeStyle.getPreferredWidth();
        Integer prefH = sizeStyle.getPreferredHeight();
        if (prefW == null) {
            prefW = (int) preferredSize.getWidth();
        }
        if (prefH == null) {
            prefH = (int) preferredSize.getHeight();
        }
        target.setPreferredSize(maxDimension(textSize, new Dimension(prefW, prefH)));
    }

    /**
     * Component-wise maximum; when d1 is null, d2 itself is returned rather than a new Dimension.
     */
    private static Dimension maxDimension(Dimension d1, Dimension d2) {
        if (d1 == null) {
            return d2;
        } else {
            return new Dimension((int) Math.max(d1.getWidth(), d2.getWidth()), (int) Math.max(d1.getHeight(), d2.getHeight()));
        }
    }

    /**
     * Captures the unstyled sizes on the first call, builds the state-to-style table, applies it,
     * then restyles every child under the joined name. Styled painting depends on it, since
     * isInitialized is false until a sheet has been set here.
     */
    public final void setStyle(String styleName, StyleSheet styleSheet) {
        this.styleName = styleName;
        this.style = styleSheet;

        // Sizes are recorded only while unstyled, so restyling with another sheet keeps the
        // originals. The minimum is clamped to the preferred size on each axis: a recorded minimum
        // of 120x30 with a preferred size of 100x25 becomes 100x25.
        if (this.stateMap == null) {
            preferredSize = target.getPreferredSize();
            minimumSize = target.getMinimumSize();
            if (minimumSize.getWidth() > preferredSize.getWidth()) {
                minimumSize.setSize(preferredSize.getWidth(), minimumSize.getHeight());
            }
            if (minimumSize.getHeight() > preferredSize.getHeight()) {
                minimumSize.setSize(minimumSize.getWidth(), preferredSize.getHeight());
            }
            // The maximum comes from the component, while the other two sizes come from the
            // target.
            maximumSize = component.getMaximumSize();
        }
        if (styleSheet != null) {
            // A fresh map replaces any earlier one, so switching sheets drops all styles resolved
            // from the old sheet.
            stateMap = new TreeMap();
            // build the style for every combination of the four state flags
            TriStateFlag stateF = new TriStateFlag(this);
            TriStateFlag stateB = new TriStateFlag(this);
            TriStateFlag stateM = new TriStateFlag(this);
            TriStateFlag stateE = new TriStateFlag(this);
            // Each loop takes its flag's values from a new TriStateFlag. A flag is toggled before
            // use, and the inner flags restart for every value of the outer one.
            while (stateF.isActive()) {
                stateF.toggle();
                stateB = new TriStateFlag(this);
                while (stateB.isActive()) {
                    stateB.toggle();
                    stateM = new TriStateFlag(this);
                    while (stateM.isActive()) {
                        stateM.toggle();
                        stateE = new TriStateFlag(this);
                        while (stateE.isActive()) {
                            stateE.toggle();

                            ComponentState state =
                                    new ComponentState(stateF.flag, stateB.flag, stateM.flag, stateE.flag);

                            // The sheet is queried with the dotted full name, the state and the
                            // type; a null or empty styleName makes the plain componentName the
                            // key.
                            ComponentStyle componentStyle = styleSheet.getStyle(joinName(styleName, componentName), state, componentType).copy();

                            stateMap.put(state, componentStyle);
                        }
                    }
                }
            }

            // Applies the style for the current state, then measures text with the parameters of
            // the last paint.
            updateComponent();
            measureText();
        } else {
            //Remove style and go back to initial state
            this.stateMap = null;
            if (border != null) {
                target.setBorder(border);
            } else {
                target.setBorder(BorderFactory.createEmptyBorder());
            }
            target.setPreferredSize(preferredSize);
            target.setMinimumSize(minimumSize);
            target.setMaximumSize(maximumSize);

        }

        // Children get this controller's full name as their prefix, so nesting builds names like
        // a.b.c. A null sheet is passed on too, which unstyles the whole subtree.
        for (Iterator it = childControllers.iterator(); it.hasNext();) {
            StyledComponent child = (StyledComponent) it.next();
            child.setStyle(joinName(styleName, this.componentName), styleSheet);
        }
    }

    /**
     * Runs a measure-only paint pass to refresh textSize, for text-bearing types only; other types
     * return before textSize is cleared.
     */
    private void measureText() {
        if (!componentType.equals(ComponentType.BUTTON) && !componentType.equals(ComponentType.LABEL) && !componentType.equals(ComponentType.CHECKBOX) && !componentType
                .equals(ComponentType.TOGGLE_BUTTON) && !componentType.equals(ComponentType.RADIO_BUTTON)) {
            return;
        }

        textSize = null;
        // A 1x1 screen capture supplies a Graphics with screen font metrics when none has been
        // stored yet. Creating the Robot can throw, for example in a headless environment; the
        // exception is printed and textSize stays null.
        if (screenGraphics == null) {
            try {
                Robot robot = new Robot();
                BufferedImage image = robot.createScreenCapture(new Rectangle(0, 0, 1, 1));
                screenGraphics = image.getGraphics();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (screenGraphics != null) {
            // Uses the component's current width and height with the stored text, inset and icon
            // values. measureOnly skips background and icon drawing and keeps the resize step at
            // the end of paintComponentFull from running.
            paintComponentFull(screenGraphics, component.getWidth(), component.getHeight(), leftInset, text, icon, iconGap, iconX, true, false, 0);
        }

    }

    /**
     * Examples: (null, "ok") and ("", "ok") give "ok"; ("dialog", "ok") gives "dialog.ok".
     */
    private static String joinName(String p1, String p2) {
        if (p1 == null) {
            return p2;
        } else
            if (p1.equals("")) {
                return p2;
            } else {
                return p1 + "." + p2;
            }
    }

    public final boolean isInitialized() {
        if (stateMap != null) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Paints with no icon, no left inset and no icon gap.
     */
    public final void paint(Graphics g, int width, int height, String text) {
        paintComponent(g, width, height, 0, text, null, 0, 0);

    }

    /**
     * Text is pushed right by the icon width. The icon x is 3, or 7 when padded.
     */
    public final void paintWithIcon(Graphics g, int width, int height, String text, Icon icon, int iconGap) {
        int leftInset;
        if (icon == null) {
            leftInset = 0;
        } else {
            leftInset = icon.getIconWidth();
        }
        int iconX = 3;
        if (this.padded) {
            iconX += 4;
        }
        paintComponent(g, width, height, leftInset, text, icon, iconGap, iconX);

    }

    public final int getTextWidth() {
        if (!isInitialized()) {
            return -1;
        }

        ComponentStyle componentStyle = (ComponentStyle) stateMap.get(state);
        if (componentStyle == null) {
            return -1;
        }
        FontStyle fontStyle = componentStyle.getFontStyle();
        if (fontStyle == null) {
            return -1;
        }
        return fontStyle.getTextHeight(component);
    }

    /**
     * Measures text with the current state's font style. -1 means no sheet, no style for the state
     * or no font style, so callers must treat a negative result as unknown.
     */
    public final int getStringWidth(String text) {
        if (!isInitialized()) {
            return -1;
        }

        ComponentStyle componentStyle = (ComponentStyle) stateMap.get(state);
        if (componentStyle == null) {
            return -1;
        }
        FontStyle fontStyle = componentStyle.getFontStyle();
        if (fontStyle == null) {
            return -1;
        }
        return fontStyle.getTextWidth(component, text);
    }

    /**
     * Normal painting entry: never measure-only, never selected, and no extra left padding.
     */
    public final void paintComponent(Graphics g, int width, int height, int leftInset, String text, Icon icon, int iconGap,
                                     int iconX) {
        paintComponentFull(g, width, height, leftInset, text, icon, iconGap, iconX, false, false, 0);
    }

    /**
     * Paints background, icon and text for the current state and stores the text size the font
     * style reports. measureOnly computes that size without drawing background or icon; selected
     * picks the selected background; wpadding shifts both icon and text right.
     */
    public final void paintComponentFull(Graphics g, int width, int height, int leftInset, String text, Icon icon, int iconGap,
                                         int iconX, boolean measureOnly, boolean selected, int wpadding) {
        if (!isInitialized()) {
            return;
        }

        // Remembered before measuring, so the first real paint after textSize was cleared still
        // runs the resize step at the end.
        boolean calculateSize = textSize == null;

        if (textSize == null && !measureOnly) {
            measureText();
        }
        // This Graphics is kept for later measureText calls.
        screenGraphics = g;

        // Stored after the measurement above, so that measurement replays the previous call's
        // parameters and the next one replays these.
        this.leftInset = leftInset;
        this.icon = icon;
        this.iconGap = iconGap;
        this.iconX = iconX;
        this.text = text;
        if (stateMap == null) {
            return;
        }

        ComponentStyle componentStyle = (ComponentStyle) stateMap.get(state);
        if (componentStyle == null) {
            return;
        }

        if (!measureOnly) {

            BackgroundStyle backgroundStyle;
            if (selected) {
                backgroundStyle = componentStyle.getSelectedBackgroundStyle();
            } else {
                backgroundStyle = componentStyle.getBackgroundStyle();
            }

            if (componentName.equals("StyledScrollPane.scrollPane")) {
                g.setColor(Color.YELLOW);
                g.fillRect(0, 0, width, height);
                System.out.println("<DB>StyledComponentController.java.paintComponent>backgroundStyle = " + backgroundStyle + "(witdh = " + width + ", height = " + height
                        + ", clip = " + g.getClip());
            }

            if (backgroundStyle != null) {
                backgroundStyle.paint(g, width, height, componentName, padded);
            }
            if (icon != null) {
                // The icon is centred vertically: a height of 30 with a 16 pixel icon gives y = 15
                // - 8 = 7.
                icon.paintIcon(component, g, wpadding + this.iconX, height / 2 - icon.getIconHeight() / 2);
            }

        }

        if (text != null) {
            FontStyle fontStyle = componentStyle.getFontStyle();
            if (fontStyle == null) {
                fontStyle = FontStyle.createDefault();
            }

            // Text is shifted right by the inset plus the gap plus the padding. The returned size
            // replaces textSize even in measure-only passes, which is how measureText gets its
            // result.
            textSize = fontStyle.drawTextAndGetSize(g, 0, 0, width, height, componentStyle.getPaddingStyle(), leftInset + iconGap + wpadding, text, null, measureOnly);
        }

        // Runs only when textSize was null on entry, on a real paint, and for text-bearing types.
        // It enforces the new text size and has the listener relayout, because the size is known
        // only after painting.
        if (calculateSize && !measureOnly && (componentType.equals(ComponentType.BUTTON) || componentType.equals(ComponentType.TOGGLE_BUTTON) ||
                componentType.equals(ComponentType.CHECKBOX) || componentType.equals(ComponentType.RADIO_BUTTON) || componentType.equals(ComponentType.BUTTON) || componentType
                        .equals(ComponentType.LABEL))) {
            ComponentStyle currentStyle = (ComponentStyle) stateMap.get(state);
            applySizes(currentStyle);

            if (component.isVisible()) {
                notifyListener();
                refresh();
                target.repaint();
            }
        }
    }

    public final void paintText(Graphics g, int width, int height, String text) {
        if (!isInitialized()) {
            return;
        }
        if (stateMap == null) {
            return;
        }

        ComponentStyle componentStyle = (ComponentStyle) stateMap.get(state);
        if (componentStyle == null) {
            return;
        }

        if (text != null) {
            FontStyle fontStyle = componentStyle.getFontStyle();
            if (fontStyle == null) {
                fontStyle = FontStyle.createDefault();
            }

            fontStyle.drawText(g, 0, 0, width, height, componentStyle.getPaddingStyle(), text);
        }
    }

    /**
     * The box drawn by drawRect(0, 0, 16, 16) covers 17x17 pixels. The tick is two pairs of lines
     * one pixel apart, giving a two-pixel-thick stroke in the font colour.
     */
    public final void paintCheckBox(Graphics g, int spacingLeft, boolean selected) {
        if (!isInitialized()) {
            return;
        }
        if (stateMap == null) {
            return;
        }

        ComponentStyle componentStyle = (ComponentStyle) stateMap.get(state);
        if (componentStyle == null) {
            return;
        }

        FontStyle fontStyle = componentStyle.getFontStyle();
        if (fontStyle == null) {
            fontStyle = FontStyle.createDefault();
        }

        g.setColor(fontStyle.getColor());
        g.drawRect(0, 0, 16, 16);

        if (selected) {
            g.drawLine(1, 8, 5, 15); //bottom
            g.drawLine(5, 15, 14, 1); //top

            g.drawLine(2, 8, 6, 15); //bottom
            g.drawLine(6, 15, 15, 1); //top
        }

    }

    /**
     * Paints a table cell with the current state's selected or unselected cell style. A non-null
     * backgroundColor replaces the style's background with a flat fill; the text starts after the
     * icon width and is drawn with textColor.
     */
    public final void paintButton(Graphics g, int width, int height, String text, Icon icon, boolean selected, Color textColor, Color backgroundColor) {
        if (!isInitialized()) {
            return;
        }
        if (stateMap == null) {
            return;
        }

        ComponentStyle componentStyle = (ComponentStyle) stateMap.get(state);
        if (componentStyle == null) {
            return;
        }

        ComponentStyle tableCellStyle = componentStyle.getTableCell(selected);
        if (tableCellStyle == null) {
            return;
        }

        int iconAreaWidth = 0;
        if (icon != null) {
            iconAreaWidth = icon.getIconWidth();
        }
        if (backgroundColor == null) {
            BackgroundStyle backgroundStyle = tableCellStyle.getBackgroundStyle();
            if (backgroundStyle != null) {
                backgroundStyle.paint(g, width, height, componentName, false);
            }
        } else {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, width, height);
        }

        FontStyle fontStyle = tableCellStyle.getFontStyle();
        if (fontStyle == null) {
            fontStyle = FontStyle.createDefault();
        }

        if (icon != null) {
            icon.paintIcon(component, g, 0, height / 2 - icon.getIconHeight() / 2);
        }

        fontStyle.drawTextAndGetSize(g, iconAreaWidth, 0, width, height, tableCellStyle.getPaddingStyle(), 0, text, textColor, false);
    }

    /**
     * Tree node painting: the style is chosen by selection, and the icon is drawn at iconX,
     * centred vertically. The text is inset by 3 + iconX + the icon width, for example 3 + 4 + 16
     * = 23 with a 16 pixel icon at x 4.
     */
    public final void paintIconText(Graphics g, int width, int height, String text, boolean selected, Icon icon, int iconX) {
        if (!isInitialized()) {
            return;
        }
        if (stateMap == null) {
            return;
        }

        ComponentStyle componentStyle = (ComponentStyle) stateMap.get(state);
        if (componentStyle == null) {
            return;
        }

        ComponentStyle treeNodeStyle = componentStyle.getTreeNode(selected);
        if (treeNodeStyle == null) {
            return;
        }

        BackgroundStyle backgroundStyle = treeNodeStyle.getBackgroundStyle();
        if (backgroundStyle != null) {
            backgroundStyle.paint(g, width, height, componentName, padded);
        }

        int iconAreaWidth = 0;
        if (icon != null) {
            icon.paintIcon(component, g, iconX, height / 2 - icon.getIconHeight() / 2);
            iconAreaWidth = icon.getIconWidth();
        }

        FontStyle fontStyle = treeNodeStyle.getFontStyle();
        if (fontStyle == null) {
            fontStyle = FontStyle.createDefault();
        }

        int iconGap = 3;

        fontStyle.drawTextAndGetSize(g, 0, 0, width, height, treeNodeStyle.getPaddingStyle(), iconGap + iconX + iconAreaWidth, text, null, false);
    }

    /**
     * Heading cells have a single style with no selected variant, and they are drawn without the
     * padded flag.
     */
    public final void paintTableHeadingCell(Graphics g, int width, int height, String text) {
        if (!isInitialized()) {
            return;
        }
        if (stateMap == null) {
            return;
        }

        ComponentStyle componentStyle = (ComponentStyle) stateMap.get(state);
        if (componentStyle == null) {
            return;
        }

        ComponentStyle tableCellStyle = componentStyle.getTableHeadingCell();
        if (tableCellStyle == null) {
            return;
        }

        BackgroundStyle backgroundStyle = tableCellStyle.getBackgroundStyle();
        if (backgroundStyle != null) {
            backgroundStyle.paint(g, width, height, componentName, false);
        }

        FontStyle fontStyle = tableCellStyle.getFontStyle();
        if (fontStyle == null) {
            fontStyle = FontStyle.createDefault();
        }

        fontStyle.drawText(g, 0, 0, width, height, tableCellStyle.getPaddingStyle(), text);
    }

    /**
     * Paints a 50 pixel wide segment of the progress bar content starting at the given x position.
     */
    public final void paintProgressSegment(Graphics g, int height, int x, int maximum) {
        if (!isInitialized()) {
            return;
        }
        if (stateMap == null) {
            return;
        }

        ComponentStyle componentStyle = (ComponentStyle) stateMap.get(state);
        if (componentStyle == null) {
            return;
        }

        // The region is given as corner coordinates: x 100 covers 100 to 150 across the full
        // height.
        BackgroundStyle backgroundStyle = componentStyle.getProgressBarContentStyle();
        if (backgroundStyle != null) {
            backgroundStyle.paintRegion(g, x, 0, x + 50, height, componentName, false);
        }
    }

    /**
     * paintRegion receives the opposite corner, not the size: (10, 5, 40, 20) paints from (10, 5)
     * to (50, 25).
     */
    public final void paintRect(Graphics g, int x1, int y1, int width, int height) {
        if (!isInitialized()) {
            return;
        }
        if (stateMap == null) {
            return;
        }

        ComponentStyle componentStyle = (ComponentStyle) stateMap.get(state);
        if (componentStyle == null) {
            return;
        }

        BackgroundStyle backgroundStyle = componentStyle.getBackgroundStyle();
        if (backgroundStyle != null) {
            backgroundStyle.paintRegion(g, x1, y1, x1 + width, y1 + height, componentName, false);
        }
    }

    /**
     * Fills the progress bar content style up to a fraction of the width. Example: width 200 and
     * scale 0.375 give 75 pixels; scale 0.001 rounds to 0, and nothing is painted.
     */
    public final void paintScaled(Graphics g, int width, int height, double scale) {
        if (!isInitialized()) {
            return;
        }
        if (stateMap == null) {
            return;
        }

        ComponentStyle componentStyle = (ComponentStyle) stateMap.get(state);
        if (componentStyle == null) {
            return;
        }

        BackgroundStyle backgroundStyle = componentStyle.getProgressBarContentStyle();
        int scaledWidth = (int) Math.round(((double) width) * scale);
        if (backgroundStyle != null) {
            if (scaledWidth > 0) {
                backgroundStyle.paint(g, scaledWidth, height, componentName, false);
            }
        }
    }

    /**
     * Ignores the current flags: it reads the style for the state with all four flags false and
     * reports whether that style's title bar background has content. It returns false when
     * unstyled or when that style or background is missing.
     */
    public final boolean isPressedState() {
        if (!isInitialized()) {
            return false;
        }
        ComponentStyle componentStyle = (ComponentStyle) stateMap.get(new ComponentState(false, false, false, false));
        if (componentStyle == null) {
            return false;
        }

        BackgroundStyle backgroundStyle = componentStyle.getTitleBarBackgroundStyle();
        if (backgroundStyle == null) {
            return false;
        }
        return backgroundStyle.hasContent();
    }

    /**
     * Title-bar painting: the title bar background first, then the text after the image, then the
     * image at x 2 on top.
     */
    public final void paintImage(Graphics g, String text, Image icon, int width, int height) {
        if (!isInitialized()) {
            return;
        }
        int iconWidth;
        int iconHeight;
        if (icon == null) {
            iconWidth = 0;
            iconHeight = 0;
        } else {
            iconWidth = icon.getWidth(null);
            iconHeight = icon.getHeight(null);
        }

        int paddingLeft = 0;
        int paddingTop = 0;

        if (icon != null) {
            paddingLeft = iconWidth;

            // Vertical centring: a height of 24 with a 16 pixel image gives paddingTop 4; an image
            // at least as tall as the area stays at top 0.
            int newHeight = iconHeight;
            if (height > newHeight) {
                paddingTop = (int) ((height - newHeight) / 2);
            }
        }

        if (stateMap == null) {
            return;
        }

        ComponentStyle componentStyle = (ComponentStyle) stateMap.get(state);
        if (componentStyle == null) {
            return;
        }

        BackgroundStyle backgroundStyle = componentStyle.getTitleBarBackgroundStyle();
        if (backgroundStyle != null) {
            backgroundStyle.paint(g, width, height, componentName, false);
        }

        g.setColor(Color.BLACK);
        FontStyle fontStyle = componentStyle.getFontStyle();
        if (fontStyle == null) {
            fontStyle = FontStyle.createDefault();
        }
        // Text starts 2 pixels past the image width, matching the image's x of 2.
        fontStyle.drawText(g, paddingLeft + 2, 0, width, height, componentStyle.getPaddingStyle(), text);

        int paddingX = 2;
        g.drawImage(icon, paddingX, paddingTop, iconWidth, iconHeight, null);
    }

    /**
     * While unstyled, the border is applied directly. While styled it is only stored, and the next
     * updateComponent wraps it and its title in a LabeledBorder.
     */
    public final void setBorder(Border border, boolean padded) {
        this.border = border;
        this.padded = padded;
        if (border instanceof TitledBorder) {
            this.borderTitle = ((TitledBorder) border).getTitle();
        } else {
            this.borderTitle = null;
        }
        if (!isInitialized()) {
            target.applyBorder(border);
        }
    }

    /**
     * The pressed flag takes effect at once, because updateComponent looks up the matching style
     * right after the change.
     */
    protected final void setPressed(boolean value) {
        state.setButtonDown(value);

        updateComponent();
    }

    /**
     * Passing null to the child's addChild clears the back link made by addChild.
     */
    public final void removeChild(StyledComponent child) {
        if (childControllers.contains(child)) {
            childControllers.remove(child);
            child.addChild(null);
        }

    }

    public final StyleSheet getStyle() {
        return style;
    }

    /**
     * The dotted name the sheet is queried with, which is also the prefix given to the children.
     */
    public final String getFullName() {
        return joinName(styleName, componentName);
    }

    /**
     * returns the value of the css "color" property for the current state if style sheet is set.
     */
    public final Color getForegroundColor() {
        // Null when unstyled, when no style matches the current state, or when that style has no
        // font style.
        if (stateMap == null) {
            return null;
        }
        ComponentStyle componentStyle = (ComponentStyle) stateMap.get(state);
        if (componentStyle == null) {
            return null;
        }
        FontStyle fontStyle = componentStyle.getFontStyle();
        if (fontStyle == null) {
            return null;
        }
        return fontStyle.getColor();

    }

    /**
     * With a listener, its refreshStyle runs first; frames and dialogs stop there, and other
     * components are repainted as well. Without a listener only the repaint happens.
     */
    public final void refresh() {
        if (listener != null) {
            listener.refreshStyle();
            if (componentType == ComponentType.FRAME) {
                return;
            }
        }
        component.repaint();
    }

    public final void notifyListener() {
        if (listener != null) {
            listener.relayout();
        }
    }

    public final void setListener(StyledComponent listener) {
        this.listener = listener;
    }

    /**
     * A circle of diameter 10 in the font colour, centred vertically: a height of 20 gives a top
     * of 5. drawOval covers 11 pixels, and the selected dot starts 2 pixels in with a size of 7.
     */
    public final void paintRadio(Graphics g, int height, int spacingLeft, boolean selected) {
        if (!isInitialized()) {
            return;
        }
        if (stateMap == null) {
            return;
        }

        ComponentStyle componentStyle = (ComponentStyle) stateMap.get(state);
        if (componentStyle == null) {
            return;
        }

        FontStyle fontStyle = componentStyle.getFontStyle();
        if (fontStyle == null) {
            fontStyle = FontStyle.createDefault();
        }

        int circleD = 10;

        g.setColor(fontStyle.getColor());
        int offsetY = (height - circleD) / 2;
        g.drawOval(0, offsetY, circleD, circleD);

        if (selected) {
            g.fillOval(0 + 2, offsetY + 2, circleD - 3, circleD - 3);
        }
    }

    /**
     * An unstyled or unmatched state gives a fresh default VisibilityChangeStyle. An exception is
     * printed and yields null, so callers must allow for null.
     */
    public final VisibilityChangeStyle getVisibilityChangeStyle() {
        try {
            if (stateMap == null) {
                return new VisibilityChangeStyle();
            }
            ComponentStyle componentStyle = (ComponentStyle) stateMap.get(state);
            if (componentStyle == null) {
                return new VisibilityChangeStyle();
            }

            return componentStyle.getOnShowAnimation();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

    }

    /**
     * Disposes each child that is a StyleableComponent, then drops every reference. Afterwards
     * isInitialized is false, so updateComponent and the paint methods return at once.
     */
    public final void dispose() {
        for (Iterator it = childControllers.iterator(); it.hasNext();) {
            StyledComponent child = (StyledComponent) it.next();
            if (child instanceof StyleableComponent) {
                child.dispose();
            }
        }

        childControllers = null;
        listener = null;
        stateMap = null;
        target = null;
        border = null;
        borderTitle = null;
        state = null;
        preferredSize = null;
        maximumSize = null;
        minimumSize = null;
        style = null;
        component = null;
        textSize = null;
        screenGraphics = null;
        text = null;
        icon = null;
    }

    /**
     * Called from the EnabledChangeListener registered by the component constructor.
     */
    void enabledChanged(boolean enabled) {
        state.setEnabled(enabled);
        updateComponent();
    }

    // As in focusLost, state is null once the component is disposed; a late mouse event then
    // changes nothing.
    void mouseEntered(MouseEvent event) {
        if (state != null) {
            state.setMouseOver(true);
        }
        updateComponent();
    }

    void mouseExited(MouseEvent event) {
        if (state != null) {
            state.setMouseOver(false);
        }
        updateComponent();
    }

    void focusGained() {
        state.setFocus(true);
        updateComponent();
    }

    void focusLost() {
        if (state != null) {
            state.setFocus(false);
        }
        updateComponent();
    }

}

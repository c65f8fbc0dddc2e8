package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPasswordField;
import javax.swing.border.Border;

import de.renlezo.generalclasses.styledcomponents.style.BooleanListener;
import de.renlezo.generalclasses.styledcomponents.style.ComponentType;
import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;

/**
 * Password field with style sheet support
 */
public final class StyledPasswordField extends JPasswordField implements StyledComponent {
	private StyledComponentController styleHelper;
	private List<BooleanListener> subComponents = new ArrayList<BooleanListener>();
	/**
	 * Holds the colour for the unstyled look. setBackground only stores it, and it is applied when
	 * setStyle is called with a null sheet.
	 */
	private Color backgroundColor;
	
	public StyledPasswordField(String name) {
		styleHelper = new StyledComponentController(this, this, name, ComponentType.TEXT_FIELD);
	}
	
	/**
	 * Set style sheet by name
	 * @param styleName name of this component inside the style sheet
	 * @param styleSheet reference to the main styleSheet
	 */
	public final void setStyle(String styleName, StyleSheet styleSheet) {
		styleHelper.setStyle(styleName, styleSheet);
		// With no style sheet, the stored background colour is put back.
		if (styleSheet == null) {
			super.setBackground(backgroundColor);
			this.setBorder((new JPasswordField()).getBorder());
		} else {
			// A fully transparent background lets the styled background painted in paintComponent
			// show through the field.
			super.setBackground(new Color(0, 0, 0, 0));
		}
	}
	
	/**
	 * Paints the background with an image (if set) and the foreground with default color
	 */
	@Override
	public final void paintComponent(Graphics g) {
		// The style background is painted first, and Swing then draws the text and caret on top of
		// it.
		if (styleHelper.isInitialized()) {
			styleHelper.paintWithIcon(g, getWidth(), getHeight(), "", null, 0);
		}
		super.paintComponent(g);
	}
	
	/**
	 * The border is set by setStyle and this method does nothing. The properties set to the style sheet are taking for the border.
	 * @see applyBorder to overwrite setStyle
	 */
	@Override
	public final void setBorder(Border b) {
	}

	/**
	 * setBorder here does nothing, so this is the only way to set a border on the field.
	 */
	public final void applyBorder(Border b) {
		super.setBorder(b);
	}
	
	@Override
	public final void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (BooleanListener subComponent: subComponents) {
			subComponent.valueChanged(enabled);
		}
	}
	
	public final void addStateListener(BooleanListener subComponent) {
		subComponents.add(subComponent);
	}

	@Override
	public final void refreshStyle() {
		styleHelper.refresh();
	}

	@Override
	public final void addChild(StyledComponent styledComponent) {
		styleHelper.setListener(styledComponent);
	}

	@Override
	public final void relayout() {
		styleHelper.notifyListener();
	}

	/**
	 * Stores the background color which is used when no style sheet is set.
	 */
	@Override
	public final void setBackground(Color c) {
		backgroundColor = c;
	}

	/**
	 * Prepares this object for collection. Styles set with setStyle will be removed, referenced style sheets and external listeners are removed too.
	 */
	@Override
	public final void dispose() {
		styleHelper = null;
		subComponents = null;
	}
}

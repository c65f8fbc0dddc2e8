package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.border.Border;

import de.renlezo.generalclasses.styledcomponents.style.BooleanListener;
import de.renlezo.generalclasses.styledcomponents.style.ComponentType;
import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;

/**
 * Radio button with style sheet
 */
public final class StyledRadioButton extends JRadioButton implements StyledComponent {
	/**
	 * Every listener here is told of each setEnabled change, in the order it was added. dispose
	 * sets the list to null, so nothing may be added or enabled afterwards.
	 */
	private List<BooleanListener> subComponents = new ArrayList<BooleanListener>();
	private StyledComponentController styleHelper;
	
	/**
	 * styleHelper is null while super(text) runs and after dispose, so the refresh is skipped at
	 * those times.
	 */
	@Override
	public final void setSelected(boolean b) {
		super.setSelected(b);
		if (styleHelper != null) {
			styleHelper.refresh();
		}
	}
	
	public StyledRadioButton(String componentName, String text, boolean selected) {
		super(text);
		// The controller is created only after super(text) returns. Overridden methods that Swing
		// calls from its constructor therefore still see a null controller.
		styleHelper = new StyledComponentController(this, this, componentName, ComponentType.RADIO_BUTTON);
		setSelected(selected);
	}
	
	@Override
	public final void setText(String text) {
		super.setText(text);
	}
	
	/**
	 * Set style sheet by name
	 * @param styleName name of this component inside the style sheet
	 * @param styleSheet reference to the main styleSheet
	 */
	public final void setStyle(String styleName, StyleSheet styleSheet) {
		styleHelper.setStyle(styleName, styleSheet);
	}
	
	/**
	 * Paints the background of the radio button and the radio button image inplace of the original radio button image
	 */
	@Override
	public final void paintComponent(Graphics g) {
		// Until a style sheet is applied, the controller is not initialized and the look-and-feel
		// painting is used unchanged.
		if (!styleHelper.isInitialized()) {
			super.paintComponent(g);
			return;
		}
		
		//paint background
		int iconPadding = 0;
		// The text is shifted right by the icon width. Without an icon the shift stays 0.
		if (getIcon() != null) {
			iconPadding = getIcon().getIconWidth();
		}
		styleHelper.paintComponentFull(g, getWidth(), getHeight(), 13, getText(), getIcon(), 0, 0, false, false, iconPadding);
		getWidth();
		// The radio mark is drawn after the background so the background does not paint over it.
		styleHelper.paintRadio(g, getHeight(), 10, isSelected());
	}
	
	/**
	 * The border is passed to the style helper. The properties set to the style sheet are taken for the border.
	 * @see applyBorder to overwrite the setStyle
	 */
	@Override
	public final void setBorder(Border border) {
		// Swing installs its look-and-feel border from inside the constructor, before the
		// controller exists, and the border can also be set after dispose. Such calls are dropped
		// here and never reach super.setBorder.
		if (styleHelper != null) {
			styleHelper.setBorder(border, false);
		}
	}

	/**
	 * This is the only way to put a border directly on the Swing component, bypassing the style
	 * controller.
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
	 * Prepares this object for collection. Styles set with setStyle will be removed, referenced style sheets and external listeners are removed too.
	 */
	@Override
	public final void dispose() {
		// The null check lets dispose run more than once without failing.
		if (styleHelper != null) {
			styleHelper.dispose();
		}
		styleHelper = null;
		subComponents = null;
	}
}

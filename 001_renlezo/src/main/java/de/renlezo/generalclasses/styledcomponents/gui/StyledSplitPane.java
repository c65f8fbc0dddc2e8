package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.border.Border;

import de.renlezo.generalclasses.styledcomponents.style.BooleanListener;
import de.renlezo.generalclasses.styledcomponents.style.ComponentType;
import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;

/**
 * Split pane with style sheet
 */
public final class StyledSplitPane extends JSplitPane implements StyledComponent {
	private StyledComponentController styleHelper;
	private List<BooleanListener> subComponents = new ArrayList<BooleanListener>();
	
	public StyledSplitPane(String componentName, int newOrientation, Component leftComponent, Component rightComponent) {
		super(newOrientation, leftComponent, rightComponent);
		styleHelper = new StyledComponentController(this, this, componentName, ComponentType.PANEL);
		// Styled children are registered with the controller. Plain Swing components are not.
		if (leftComponent instanceof StyledComponent) {
			styleHelper.addChild((StyledComponent)leftComponent);
		}
		if (rightComponent instanceof StyledComponent) {
			styleHelper.addChild((StyledComponent)rightComponent);
		}
		// Not opaque, so Swing does not expect this pane to fill its whole area.
		setOpaque(false);
		// Passes the look-and-feel border to the controller now that it exists. The same call made
		// during the Swing constructor was dropped because the controller was still null.
		setBorder(getBorder());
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
	 * Passes the border to the style helper
	 * @see applyBorder to overwrite setStyle()
	 */
	@Override
	public final void setBorder(Border b) {
		// The controller is null during the Swing constructor and after dispose, so borders set at
		// those times are dropped.
		if (styleHelper != null) {
			styleHelper.setBorder(b, false);
		}
	}

	public final void applyBorder(Border b) {
		super.setBorder(b);
	}
	
	@Override
	protected final void paintComponent(Graphics g) {
		// Until a style sheet is applied, the normal split pane painting is used.
		if (!styleHelper.isInitialized()) {
			super.paintComponent(g);
			return;
		}
		styleHelper.paint(g, getWidth(), getHeight(), null);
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
		// After the listeners are notified, the pane is laid out again straight away.
		if (super.getLayout() != null) {
			super.getLayout().layoutContainer(this);
		}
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

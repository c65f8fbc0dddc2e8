/*
 * A non-opaque toolbar whose painting is done by a StyledComponentController once that controller
 * is initialized. Each add overload first inserts the component into the toolbar and then
 * registers styled children with the controller. relayout notifies the controller and then lays
 * out the container at once. Enabled changes are sent to BooleanListeners, and dispose releases
 * the controller.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JToolBar;
import javax.swing.border.Border;

import de.renlezo.generalclasses.styledcomponents.style.BooleanListener;
import de.renlezo.generalclasses.styledcomponents.style.ComponentType;
import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;

public final class StyledToolBar extends JToolBar implements StyledComponent {
	private StyledComponentController delegate;
	private List stateListeners = new ArrayList();

	public StyledToolBar(String styleName) {
		// Because it is non-opaque, Swing does not expect this toolbar to fill its own bounds and
		// paints what lies behind it first.
		setOpaque(false);
		this.delegate = new StyledComponentController(this, this, styleName, ComponentType.PANEL);
		// Passes the border installed by the superclass constructor through the controller, which
		// was not yet assigned when Swing first set that border.
		setBorder(getBorder());
	}

	public final Component add(Component comp) {
		Component result = super.add(comp);
		// Only StyledComponent children are registered with the controller, and other components
		// are just added to the toolbar.
		if (comp instanceof StyledComponent)
			this.delegate.addChild((StyledComponent) comp);
		return result;
	}

	public final Component add(String name, Component comp) {
		Component result = super.add(name, comp);
		if (comp instanceof StyledComponent)
			this.delegate.addChild((StyledComponent) comp);
		return result;
	}

	public final Component add(Component comp, int index) {
		Component result = super.add(comp, index);
		if (comp instanceof StyledComponent)
			this.delegate.addChild((StyledComponent) comp);
		return result;
	}

	public final void add(Component comp, Object constraints) {
		super.add(comp, constraints);
		if (comp instanceof StyledComponent)
			this.delegate.addChild((StyledComponent) comp);
	}

	public final void setStyle(String styleName, StyleSheet style) {
		this.delegate.setStyle(styleName, style);
	}

	public final void setBorder(Border border) {
		if (this.delegate != null)
			this.delegate.setBorder(border, false);
	}

	public final void applyBorder(Border border) {
		super.setBorder(border);
	}

	protected final void paintComponent(Graphics g) {
		if (this.delegate.isInitialized())
			this.delegate.paint(g, getWidth(), getHeight(), null);
		else
			super.paintComponent(g);
	}

	public final void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		Iterator i = this.stateListeners.iterator();
		while (i.hasNext()) {
			BooleanListener listener = (BooleanListener) i.next();
			listener.valueChanged(enabled);
		}
	}

	public final void addStateListener(BooleanListener stateListener) {
		this.stateListeners.add(stateListener);
	}

	public final void refreshStyle()
	{
		this.delegate.refresh();
	}

	public final void addChild(StyledComponent child)
	{
		this.delegate.setListener(child);
	}

	public final void relayout()
	{
		this.delegate.notifyListener();
		// Calls the layout manager directly, so children are placed at once and not on a later
		// validation pass.
		if(super.getLayout() != null)
			super.getLayout().layoutContainer(this);
	}

	@Override
	public final void dispose() {
		if(this.delegate != null)
			this.delegate.dispose();
		this.delegate = null;
		this.stateListeners = null;
	}
}

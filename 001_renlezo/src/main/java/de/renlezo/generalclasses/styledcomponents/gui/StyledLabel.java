/*
 * Draws a label through a StyledComponentController once that controller is initialized, and uses
 * plain JLabel painting before then. Border changes go through the controller. Enabled changes are
 * sent to the registered BooleanListeners. Children and relayout requests are passed on to the
 * controller.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import de.renlezo.generalclasses.styledcomponents.style.BooleanListener;
import de.renlezo.generalclasses.styledcomponents.style.ComponentType;
import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;

public class StyledLabel extends JLabel implements StyledComponent{
	private List stateListeners = new ArrayList();
	private StyledComponentController delegate;

	public StyledLabel(String styleName) {
		this.delegate = new StyledComponentController(this, this, styleName, ComponentType.LABEL);
		// Routes the border installed by the superclass constructor through the controller, and
		// the other constructors skip this step.
		setBorder(getBorder());
	}

	public StyledLabel(String styleName, String text)
	{
		super(text);
		this.delegate = new StyledComponentController(this, this, styleName, ComponentType.LABEL);
	}

	public StyledLabel(String styleName, String text, Icon icon)
	{
		super(text, icon, SwingConstants.LEFT);
		this.delegate = new StyledComponentController(this, this, styleName, ComponentType.LABEL);
	}

	public void setText(String text)
	{
		super.setText(text);
	}

	public final void setStyle(String styleName, StyleSheet style) {
		this.delegate.setStyle(styleName, style);
	}

	public void paintComponent(Graphics g) {
		if (this.delegate.isInitialized())
			this.delegate.paintWithIcon(g, getWidth(), getHeight(), getText(), getIcon(), 0);
		else
			super.paintComponent(g);
	}

	public void setBorder(Border border) {
		// The null check is needed because Swing can call setBorder while the superclass
		// constructor runs, before delegate is assigned, and it can also be called after dispose.
		if (this.delegate != null)
			this.delegate.setBorder(border, false);
	}

	public final void applyBorder(Border border) {
		super.setBorder(border);
	}

	public void setPreferredSize(Dimension dimension) {
		super.setPreferredSize(dimension);
	}

	public void setEnabled(boolean enabled) {
		// Every call notifies the listeners, in the order they were added, even when the enabled
		// state does not change.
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
	}

	@Override
	public void dispose() {
		// The guard makes a second dispose do nothing, and clearing both fields drops the
		// references to the controller and the listeners.
		if(this.delegate != null)
			this.delegate.dispose();
		this.delegate = null;
		this.stateListeners = null;
	}

}

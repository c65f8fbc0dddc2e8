/*
 * A check box whose look comes from a StyledComponentController once that controller is
 * initialized. The controller then paints the text and the box, and every selection change
 * refreshes the style. setBorder goes through the controller, while applyBorder sets the Swing
 * border directly. Enabling changes are passed to the registered BooleanListeners.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.border.Border;

import de.renlezo.generalclasses.styledcomponents.style.BooleanListener;
import de.renlezo.generalclasses.styledcomponents.style.ComponentType;
import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;

public class StyledCheckBox extends JCheckBox implements StyledComponent {

	StyledComponentController delegate;
	
	public StyledCheckBox(String name){
		super();
		setOpaque(false);
		this.delegate = new StyledComponentController(this, this, name, ComponentType.CHECKBOX);
		addMouseListener(new ButtonMouseListener(this));
		// Once per check box, so each change refreshes the style once.
		this.addChangeListener(new ChangeHandler(this));
		// Now that the controller exists, the current border is routed through the overridden
		// setBorder.
		this.setBorder(this.getBorder());
	}
	
	public StyledCheckBox(String name, String text){
		this(name);
		setText(text);
	}

	@Override
	public void setText(String text) {
		super.setText(text);
	}

	public final void setStyle(String style, StyleSheet property) {
		this.delegate.setStyle(style, property);
	}

    @Override
    public void paintComponent(Graphics graphics){
    	// An initialized controller draws the whole check box, so the look-and-feel painting is
    	// skipped.
    	if (this.delegate.isInitialized()){
    		this.delegate.paintComponent(graphics, this.getWidth(), this.getHeight(), 
       			19, this.getText(), null, 0, 0);
    		
    		this.delegate.paintCheckBox(graphics, 16, this.isSelected());
    	}else{
       		super.paintComponent(graphics);
    	}
    }
    
	@Override
	public void setBorder(Border border) {
		// delegate is null before construction finishes and after dispose; a border set then is
		// dropped.
		if (this.delegate != null){
			this.delegate.setBorder(border, false);
		}
	}

	public final void applyBorder(Border border) {
		super.setBorder(border);
	}
	
	private List listeners = new ArrayList();
	@Override
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()){
			BooleanListener listener = (BooleanListener)iterator.next();
			listener.valueChanged(enabled);
		}
	}

	public final void addStateListener(BooleanListener action) {
		listeners.add(action);
	}

	public final void refreshStyle() {
		this.delegate.refresh();
	}

	@Override
	public void setSelected(boolean b) {
		super.setSelected(b);
		// The refresh keeps the drawn box in step with the selection, and is skipped while
		// delegate is null.
		if (this.delegate != null){
			this.delegate.refresh();
		}
	}

	public final void addChild(StyledComponent styledComponent) {
		this.delegate.setListener(styledComponent);
	}

	public final void relayout() {
		this.delegate.notifyListener();
	}

	public void dispose() {
		if (this.delegate != null){
			this.delegate.dispose();
		}
		// setBorder and setSelected still work after this because of their null checks.
		this.delegate = null;
		listeners = null;
	}
}

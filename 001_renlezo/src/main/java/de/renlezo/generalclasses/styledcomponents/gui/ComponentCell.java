/*
 * Draws a progress bar through a style controller once that controller is initialized, and falls
 * back to plain Swing painting until then. Determinate mode paints the background and then a part
 * scaled to the fraction done. Indeterminate mode bounces a 50-pixel segment across the bar, one
 * step per repaint, with the repaints requested through animate() by a 100 ms Swing timer. Enable
 * changes are passed on to the registered state listeners.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.border.Border;

import de.renlezo.generalclasses.styledcomponents.style.BooleanListener;
import de.renlezo.generalclasses.styledcomponents.style.ComponentType;
import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;

public class ComponentCell extends JProgressBar implements StyledComponent {

	StyledComponentController styleController;

	private int barOffset;
	private int step = 10;
	private Timer animationTimer;
	private List stateListeners = new ArrayList();



	public ComponentCell(String name) {
		animationTimer = new Timer(100, new AnimationTimerListener(this));
		styleController = new StyledComponentController(this, this, name, ComponentType.PROGRESS_BAR);
		// Re-sends the border set during superclass construction, now through the controller that
		// exists at this point.
		setBorder(getBorder());
	}


	public void setIndeterminate(boolean newValue) {
		super.setIndeterminate(newValue);
		// Guards calls made before the constructor assigns the timer. The timer runs only while
		// the bar is indeterminate.
		if (animationTimer != null){
			if (newValue){
				animationTimer.start();
			}else{
				animationTimer.stop();
			}
		}
	}
	
	public void setBorder(Border border){
		// Borders go to the style controller; applyBorder is what sets one on the Swing component
		// itself. The check is needed because the superclass constructor can set a border before
		// the controller field is assigned.
		if (styleController != null){
			styleController.setBorder(border, false);
		}
	}
	
	public final void setStyle(String styleName, StyleSheet stylesheet) {
		styleController.setStyle(styleName, stylesheet);
	}
	

	public void paintComponent(Graphics graphics){
		if (styleController.isInitialized()){
			double range = getMaximum() - getMinimum();
			double diff = getValue() - getMinimum();
			// Fraction done within the range, e.g. minimum 0, maximum 200 and value 50 give 0.25.
			double progress = diff / range;
			
			styleController.paint(graphics, getWidth(), getHeight(), null);
			if (!isIndeterminate()){
				styleController.paintScaled(graphics, getWidth(), getHeight(), progress);
			}else{
				// The segment moves by step and reverses at either end. With width 200 and offset
				// 140, the offset becomes 150, and 150 + 50 reaches 200, so it is set to 150 and
				// step turns to -10.
				barOffset += step;
				if (barOffset + 50 >= getWidth()){
					step = -Math.abs(step);
					barOffset = getWidth() - 50;
				} else if (barOffset <= 0){
					barOffset = 0;
					step = Math.abs(step);
				}
				styleController.paintProgressSegment(graphics, getHeight(), barOffset, 50);
			}
			
			if (isStringPainted()){
				styleController.paintText(graphics, getWidth(), getHeight(), getString());
			}
		}else{
			super.paintComponent(graphics);
		}
	}
	
	public final void applyBorder(Border border){
		super.setBorder(border);
	}

	
	
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		for (Iterator iterator = stateListeners.iterator(); iterator.hasNext();) {
			BooleanListener l = (BooleanListener) iterator.next();
			l.valueChanged(b);
		}
	}
	
	public final void addStateListener(BooleanListener listener){
		stateListeners.add(listener);
	}


	public final void refreshStyle(){
		styleController.refresh();
	}
	
	public final void addChild(StyledComponent listener){
		styleController.setListener(listener);
	}
	
	public final void relayout(){
		styleController.notifyListener();
	}


	public void dispose() {
		if (animationTimer != null) animationTimer.stop();
		if (styleController != null) styleController.dispose();
		styleController = null;
		stateListeners = null;
	}

	// called by the animation timer; repaints only when styled
	void animate(){
		if (styleController.isInitialized()){
			repaint();
		}
	}
	
	
	
}

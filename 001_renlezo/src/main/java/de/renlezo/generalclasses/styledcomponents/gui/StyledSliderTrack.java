/*
 * Paints the track of a styled scroll bar: the bar style fills the whole area and, while the track
 * component is enabled, the knob style draws the thumb. The styles and thumbStart, thumbLength and
 * orientation are read from the shared scroll bar, so this component keeps no style of its own.
 * Sizes come from the scroll bar's inner scrollBar, and relayout, repaint and style refresh go to
 * the main slider component.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.border.Border;

import de.renlezo.generalclasses.styledcomponents.style.BooleanListener;
import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;

final class StyledSliderTrack extends JComponent implements StyledComponent {
	private StyledComponent contentComponent;
	private StyledScrollBar trackComponent;
	private StyledScrollBar sliderCore;
	
	public StyledSliderTrack(StyledScrollBar sc, StyledComponent mainSlider, StyledScrollBar trackComponent) {
		super();
		this.sliderCore = sc;
		contentComponent = mainSlider;
		this.trackComponent = trackComponent;
	}
	
	@Override
	protected final void paintComponent(Graphics g) {
		// Until the bar style is initialized, the default Swing painting is used and no thumb is
		// drawn.
		if (!sliderCore.barStyle.isInitialized()) {
			super.paintComponent(g);
			return;
		}
		sliderCore.barStyle.paintWithIcon(g, this.getWidth(), this.getHeight(), "", null, 0);
		
    	// A negative length marks the thumb as not yet measured, so updateThumb must set its
    	// position and length before the knob is drawn.
    	if (sliderCore.thumbLength < 0) {
			sliderCore.updateThumb();
    	}
    	
		g.setColor(sliderCore.knobStyle.getForegroundColor());
    	if (trackComponent.isEnabled()) {
        	// A horizontal thumb spans the full height from x = thumbStart over thumbLength
        	// pixels; a vertical thumb spans the full width along y.
        	if (sliderCore.orientation == Orientation.HORIZONTAL) {
        		sliderCore.knobStyle.paintRect(g, sliderCore.thumbStart, 0, sliderCore.thumbLength, super.getHeight());
        	} else {
        		sliderCore.knobStyle.paintRect(g, 0, sliderCore.thumbStart, super.getWidth(), sliderCore.thumbLength);
        	}
    	}
	}
	
	@Override
	public final void addStateListener(BooleanListener subComponent) {
	}
	
	@Override
	public final Dimension getMaximumSize() {
		// The track reports the size limits of the scroll bar's inner scrollBar, so the two always
		// lay out alike.
		return sliderCore.scrollBar.getMaximumSize();
	}
	
	@Override
	public final Dimension getMinimumSize() {
		return sliderCore.scrollBar.getMinimumSize();
	}
	
	@Override
	public final Dimension getPreferredSize() {
		return sliderCore.scrollBar.getPreferredSize();
	}
	
	@Override
	public final void relayout() {
		contentComponent.relayout();
	}
	
	@Override
	public final void repaint() {
		// Repaints the main slider rather than this track alone.
		contentComponent.repaint();
	}
	
	@Override
	public final void refreshStyle() {
		contentComponent.refreshStyle();
	}
	
	@Override
	public final void setBorder(Border b) {
	}
	
	@Override
	public final void setMaximumSize(Dimension p_mic_maxSize) {
		sliderCore.scrollBar.setMaximumSize(p_mic_maxSize);
	}
	
	@Override
	public final void setMinimumSize(Dimension p_mic_maxSize) {
		sliderCore.scrollBar.setMinimumSize(p_mic_maxSize);
	}
	
	@Override
	public final void addChild(StyledComponent styledComponent) {
		// Registers the child on both the bar and the knob styles, so a change in either reaches
		// it.
		sliderCore.barStyle.setListener(styledComponent);
		sliderCore.knobStyle.setListener(styledComponent);
	}
	
	/**
	 * Ignored; the preferred size always comes from the scroll bar.
	 */
	@Override
	public final void setPreferredSize(Dimension p_mic_minSize) {
	}
	
	@Override
	public final void applyBorder(Border b) {
	}
	
	@Override
	public final void setStyle(String p_sc_styleName, StyleSheet p_sc_styleSheet) {
	}
	
	/**
	 * Prepares this object for collection by disposing and removing the bar and knob styles of the scroll bar.
	 */
	@Override
	public final void dispose() {
		// Each style is checked for null, so disposing a second time does nothing; the fields are
		// cleared on the scroll bar itself.
		if (sliderCore.barStyle != null) {
			sliderCore.barStyle.dispose();
		}
		if (sliderCore.knobStyle != null) {
			sliderCore.knobStyle.dispose();
		}
		sliderCore.barStyle = sliderCore.knobStyle = null;
	}
}

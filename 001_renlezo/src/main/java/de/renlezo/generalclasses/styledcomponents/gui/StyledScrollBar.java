/*
 * Wraps a standard JScrollBar that holds the value, minimum, maximum and visible amount, and draws
 * its own track and two arrow buttons instead of it once a style sheet is set. The package-private
 * scrolling methods change the inner bar's value, then call updateThumb to recompute the thumb's
 * pixel position and refreshStyle to repaint. A held press works through two timers: a 400 ms
 * delay timer that leads to a 100 ms repeat timer. scrollDirection is shared state that tells each
 * repeated step which way to move. Adjustment listeners are registered on the inner bar, so they
 * see every value change.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import de.renlezo.generalclasses.styledcomponents.style.ComponentType;
import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;

public final class StyledScrollBar extends StyledPanel {
	
	
	StyledComponentController barStyle;
	StyledComponentController knobStyle;
  JScrollBar scrollBar;
	private StyledSliderTrack track;
	Orientation orientation;
  /**
   * Pixel offset of the thumb along the track, set only by updateThumb and compared against press
   * coordinates in trackPressed.
   */
  int thumbStart = 0;
  /**
   * Stays -1 until the first updateThumb call sets it to 16.
   */
  int thumbLength = -1;
  /**
   * Sign of the last step, -1 toward the minimum and 1 toward the maximum; the repeat methods
   * reuse it so held presses keep their direction.
   */
  int scrollDirection = 1;
  Timer arrowRepeatTimer;
  Timer arrowDelayTimer;
  Timer trackDelayTimer;
  Timer trackRepeatTimer;
	private StyledButton increaseButton;
	private StyledButton decreaseButton;
  boolean dragging = false;
  /**
   * Distance from the thumb start to the press point; dragTo subtracts it so the thumb does not
   * jump under the mouse.
   */
  int dragOffset = 0;
	private ArrowIcon increaseIcon;
	private ArrowIcon decreaseIcon;

  public StyledScrollBar(String name, Orientation orientation) {
    super(name);
    this.orientation = orientation;
    Color arrowColor = Color.BLACK;

		this.barStyle = new StyledComponentController(this, this, name, ComponentType.SCROLL_BAR);
		this.knobStyle = new StyledComponentController(this, this, name + ".knop", ComponentType.SCROLL_BAR_KNOP);

		this.setLayout(new BorderLayout());
		String internalIdentifier = name + ".internalStyledScrollBar";
		this.track = new StyledSliderTrack(this, this, this);
		this.track.addMouseMotionListener(new TrackMouseMotionAdapter(this));
		this.track.addMouseListener(new TrackMouseAdapter(this));
    // The decrease button goes before the track and the increase button after it, left and right
    // when horizontal, top and bottom when vertical.
    if (orientation == Orientation.HORIZONTAL) {
    	this.scrollBar = new JScrollBar(SwingConstants.HORIZONTAL);
			this.decreaseIcon = new ArrowIcon(this, ArrowDirection.LEFT, 12, 12, arrowColor);
			this.decreaseButton = new StyledButton(name + ".decrease", " ", decreaseIcon, false, true);
			this.decreaseButton.setIconTextGap(0);
			this.decreaseButton.addMouseListener(new LeftArrowPressListener(this));
			this.increaseIcon = new ArrowIcon(this, ArrowDirection.RIGHT, 12, 12, arrowColor);
			this.increaseButton = new StyledButton(name + ".increase", " ", increaseIcon, false, true);
			this.increaseButton.setIconTextGap(0);
			this.increaseButton.addMouseListener(new RightArrowPressListener(this));
      this.add(decreaseButton, BorderLayout.BEFORE_LINE_BEGINS);
      this.add(increaseButton, BorderLayout.AFTER_LINE_ENDS);
      this.add(scrollBar, BorderLayout.BEFORE_FIRST_LINE);
    }
    else {
      this.scrollBar = new JScrollBar(SwingConstants.VERTICAL);
      this.decreaseIcon = new ArrowIcon(this, ArrowDirection.UP, 12, 12, arrowColor);
      this.decreaseButton = new StyledButton(name + ".decrease", " ", decreaseIcon, false, true);
      this.decreaseButton.setIconTextGap(0);
      this.decreaseButton.addMouseListener(new UpArrowPressListener(this));
      this.increaseIcon = new ArrowIcon(this, ArrowDirection.DOWN, 12, 12, arrowColor);
      this.increaseButton = new StyledButton(name + ".increase", " ", increaseIcon, false, true);
      this.increaseButton.setIconTextGap(0);
      this.increaseButton.addMouseListener(new DownArrowPressListener(this));
      this.add(decreaseButton, BorderLayout.BEFORE_FIRST_LINE);
      this.add(increaseButton, BorderLayout.AFTER_LAST_LINE);
      this.add(scrollBar, BorderLayout.BEFORE_LINE_BEGINS);
    }

    this.setBorder(this.getBorder());
    // Each timer is only created here; a delay timer of 400 ms comes before repeats every 100 ms.
    arrowDelayTimer = new Timer(400, new ArrowRepeatStarter(this));
    trackRepeatTimer = new Timer(100, new TrackRepeatListener(this));
    arrowRepeatTimer = new Timer(100, new ArrowRepeatListener(this));
    trackDelayTimer = new Timer(400, new TrackRepeatStarter(this));
    this.decreaseButton.setPreferredSize(new Dimension(16, 16));
    this.decreaseButton.setMinimumSize(new Dimension(16, 16));
    this.decreaseButton.setMaximumSize(new Dimension(16, 16));
    this.increaseButton.setPreferredSize(new Dimension(16, 16));
    this.increaseButton.setMinimumSize(new Dimension(16, 16));
    this.increaseButton.setMaximumSize(new Dimension(16, 16));
		this.add(track, BorderLayout.CENTER);
    // The custom parts stay hidden, showing the plain JScrollBar, until setStyle receives a
    // non-null sheet.
    track.setVisible(false);
    increaseButton.setVisible(false);
    decreaseButton.setVisible(false);
  }

  /**
   * Pins both buttons to 16 by 16 px; dragTo relies on this when it subtracts 32 for the two
   * buttons.
   */
  private void sizeButtons() {
    this.decreaseButton.setPreferredSize(new Dimension(16, 16));
    this.decreaseButton.setMinimumSize(new Dimension(16, 16));
    this.decreaseButton.setMaximumSize(new Dimension(16, 16));
    this.increaseButton.setPreferredSize(new Dimension(16, 16));
    this.increaseButton.setMinimumSize(new Dimension(16, 16));
    this.increaseButton.setMaximumSize(new Dimension(16, 16));
  }

	@Override
	public final void setStyle(String cssClassName, StyleSheet styles) {
    this.sizeButtons();
	  // A null sheet falls back to the native bar, and any sheet swaps in the styled track and
	  // buttons.
	  scrollBar.setVisible(styles == null);
		track.setVisible(styles != null);
		track.setVisible(styles != null);
		increaseButton.setVisible(styles != null);
		decreaseButton.setVisible(styles != null);
		barStyle.setStyle(cssClassName, styles);
		knobStyle.setStyle(cssClassName, styles);
		super.setStyle(cssClassName, styles);
		// The arrow colours are read from the buttons only after the styles above have been
		// applied.
		this.increaseIcon.setColor(increaseButton.getStyleColor());
		this.decreaseIcon.setColor(decreaseButton.getStyleColor());
    this.sizeButtons();
		this.refreshStyle();
	}

  /**
   * Moves by n unit increments and clamps to the range [minimum, maximum - visible]; with maximum
   * 100, visible 10, value 88, unit 5 and n = 1 the sum 93 becomes 90.
   */
  final void scrollByUnit(int n) {
    this.scrollDirection = n;
    int value;
    value = this.scrollBar.getValue();
    int u = this.scrollBar.getUnitIncrement(n);
    value += (u * n);
    if (value > this.scrollBar.getMaximum() - this.scrollBar.getVisibleAmount()) {
      value = this.scrollBar.getMaximum() - this.scrollBar.getVisibleAmount();
    }
    if (value < this.scrollBar.getMinimum()) {
      value = this.scrollBar.getMinimum();
    }
    this.scrollBar.setValue(value);
    updateThumb();
    this.refreshStyle();
  }

	public final int getValue() {
	  return this.scrollBar.getValue();
	}

  public final void setMaximum(int max) {
    // An unchanged maximum returns early, skipping the thumb recomputation and the repaint.
    if (max == this.scrollBar.getMaximum()) { return; }
    this.scrollBar.setMaximum(max);
    updateThumb();
    this.refreshStyle();
  }

	public final void setValue(int i) {
	  if (this.scrollBar.getValue() == i) { return; }
	  this.scrollBar.setValue(i);
		updateThumb();
		this.refreshStyle();
	}

  /**
   * Pages by n block increments and clamps to the minimum and maximum, recording n as the
   * direction for repeatBlockScroll.
   */
  final void scrollByBlock(int n) {
    this.scrollDirection = n;
    int value;
    value = this.scrollBar.getValue();
    int u = this.scrollBar.getBlockIncrement(n);
    value += (u * n);
    if (value > this.scrollBar.getMaximum()) {
      value = this.scrollBar.getMaximum();
    }
    if (value < this.scrollBar.getMinimum()) {
      value = this.scrollBar.getMinimum();
    }
    this.scrollBar.setValue(value);
    updateThumb();
    this.refreshStyle();
  }

  final void startDrag(int p) {
    this.dragging = true;
    dragOffset = p;
  }

  /**
   * Maps the value to a thumb offset: with minimum 0, maximum 100, visible 10 and value 45, the
   * ratio is 45 / 90 = 0.5, and on a 116 px track the offset is (116 - 16) * 0.5 = 50.
   */
  final void updateThumb() {
    this.thumbLength = 16;
    double maxF = scrollBar.getMaximum() - scrollBar.getVisibleAmount() -scrollBar.getMinimum();
    double ratio = (scrollBar.getValue() - scrollBar.getMinimum()) / maxF;

    int trackLength = this.track.getWidth();
    // The thumb moves along the width when horizontal and along the height when vertical.
    if (this.orientation == Orientation.VERTICAL) { trackLength = this.track.getHeight(); }

    int t = (int)Math.round((trackLength - this.thumbLength) * ratio);
    // These clamps keep the offset in [0, trackLength - 16]; the last one catches a track shorter
    // than the thumb, where the upper clamp goes negative.
    if (t < 0) { t = 0; }
    if (t + thumbLength > trackLength) { t = trackLength - thumbLength; }
    if (t < 0) { t = 0; }
    this.thumbStart = t;
  }

	public final void addScrollListener(AdjustmentListener l) {
	  this.scrollBar.addAdjustmentListener(l);
	}

  public final void setMinimum(int min) {
    this.scrollBar.setMinimum(min);
  }

	@Override
	public final void setEnabled(boolean enabled) {
	  // Setting the same state again is ignored; enabling from the disabled state also resets the
	  // value to the minimum.
	  if (super.isEnabled() == enabled) { return; }
	  super.setEnabled(enabled);
		if (enabled == true) {
		  this.setValue(this.scrollBar.getMinimum());
		}
		this.increaseButton.setEnabled(enabled);
		this.decreaseButton.setEnabled(enabled);
		this.scrollBar.setEnabled(enabled);
	}

  public final void scrollByWheel(int i) {
	  int value = this.scrollBar.getValue();
	  // Each wheel step moves three values, so i = -2 subtracts 6 before the clamp to [minimum,
	  // maximum - visible].
	  value += i * 3;
	  if (value > this.scrollBar.getMaximum() - this.scrollBar.getVisibleAmount()) { value = this.scrollBar.getMaximum() - this.scrollBar.getVisibleAmount(); }
	  if (value < this.scrollBar.getMinimum()) { value = this.scrollBar.getMinimum(); }
    // No repaint happens when clamping leaves the value unchanged, for example at either end.
    if (value == this.scrollBar.getValue()) { return; }

    this.scrollBar.setValue(value);
    updateThumb();
    this.refreshStyle();
  }

  final void clearBarStyle() {
    this.barStyle = null;
  }

  final void clearKnobStyle() {
    this.knobStyle = null;
  }

  // moves the scroll value so that the dragged thumb follows the mouse position
  final void dragTo(Point point) {
    int position;
    int length;
    int start;
    if (this.orientation == Orientation.HORIZONTAL) {
      position = (int)point.getX() - this.dragOffset;
      // The 32 px cover the two 16 px arrow buttons.
      length = this.getWidth() - 32;
      start = this.scrollBar.getX();
    }
    else {
      position = (int)point.getY() - this.dragOffset;
      length = this.getHeight() - 32;
      start = this.scrollBar.getY();
    }
    double range = this.scrollBar.getMaximum() - this.scrollBar.getVisibleAmount() - this.scrollBar.getMinimum();
    // A zero range means there is nothing to scroll, so the value is left unchanged and division
    // by it is avoided.
    if (range != 0.0) {
      // Example: a width of 232 gives a length of 200, and a position 100 px past start gives a
      // ratio of 0.5; with a range of 90 and minimum 0 the value becomes 45.
      double ratio = (double)(position - start) / length;
      if (ratio < 0.0) { ratio = 0.0; }
      if (ratio > range) { ratio = range; }
      this.scrollBar.setValue((int)Math.round(ratio * range) + this.scrollBar.getMinimum());
      updateThumb();
      this.refreshStyle();
    }
  }

  // a press before or after the thumb pages in that direction, a press on the thumb starts dragging
  final void trackPressed(int x, int y) {
    if (this.orientation == Orientation.VERTICAL) {
      // A press exactly on either edge of the thumb counts as on the thumb and starts a drag.
      if (y < this.thumbStart) {
        this.scrollByBlock(-1);
        // Only paging presses start the delay timer, so holding the press keeps paging in the
        // direction that scrollByBlock stored; drags use no timers.
        this.trackDelayTimer.start();
        return;
      }
      if (y > this.thumbStart + this.thumbLength) {
        this.scrollByBlock(1);
        this.trackDelayTimer.start();
        return;
      }
      this.startDrag(y - this.thumbStart);
      return;
    }
    if (x < this.thumbStart) {
      this.scrollByBlock(-1);
      this.trackDelayTimer.start();
      return;
    }
    if (x > this.thumbStart + this.thumbLength) {
      this.scrollByBlock(1);
      this.trackDelayTimer.start();
      return;
    }
    this.startDrag(x - this.thumbStart);
  }

  final void stopDragging() {
    this.dragging = false;
  }

  final void stopTrackScrolling() {
    // Both timers are stopped so a release ends either the delay phase or the repeat phase.
    this.trackDelayTimer.stop();
    this.trackRepeatTimer.stop();
  }

  final void startArrowScrolling(int direction) {
    this.scrollDirection = direction;
    // One step happens at once on the press, and repeats follow only after the delay timer fires.
    this.scrollByUnit(this.scrollDirection);
    this.arrowDelayTimer.start();
  }

  final void stopArrowScrolling() {
    this.arrowDelayTimer.stop();
    this.arrowRepeatTimer.stop();
  }

  final void repeatBlockScroll() {
    this.scrollByBlock(this.scrollDirection);
  }

  final void repeatUnitScroll() {
    this.scrollByUnit(this.scrollDirection);
  }


}

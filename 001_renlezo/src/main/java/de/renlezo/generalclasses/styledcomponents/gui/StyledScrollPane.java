/*
 * Scroll pane built from a styled panel. The content sits in a ScrollContent in the center, a
 * styled vertical bar sits at the line end, and a bottom strip holds the horizontal bar plus a
 * filler as wide as the vertical bar, so the bars meet without overlapping. Bars and viewport are
 * kept in step in both directions: viewport changes reset the bars' ranges and values, and bar
 * adjustments move the viewport. Size changes recompute which bars are enabled and visible. The
 * static handlers at the end take the pane as an argument and work on its fields.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;

import de.renlezo.generalclasses.styledcomponents.style.ComponentType;
import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;

/*
 * Scroll pane built on a styled panel with separate styled scroll bars
 * for the vertical and horizontal direction.
 */

public final class StyledScrollPane extends StyledPanel {

	ScrollContent scrollPane;
	StyledScrollBar verticalScrollBar;
	StyledScrollBar horizontalScrollBar;
	/**
	 * True only while onScroll is moving the viewport, so bar events raised by that move are
	 * ignored.
	 */
	boolean scrolling = false;
	private Component content;
	private ScrollPolicy verticalPolicy;
	private ScrollBarPolicy horizontalPolicy;
	private StyledPanel horizontalScrollBarPanel;
	/**
	 * Second controller for the same panel, registered under the style name prefixed with
	 * StyledScrollPane.; setStyle keeps it in step with the first one.
	 */
	StyledComponentController scrollPaneStyler;

	public StyledScrollPane(String scrollPaneStyle, Component content) {
		// By default both bars follow the as-needed policy.
		this(scrollPaneStyle, content, ScrollPolicy.AS_NEEDED, ScrollBarPolicy.AS_NEEDED);
	}

	private StyledScrollPane(String scrollPaneStyle, Component content,
			ScrollPolicy verticalPolicy, ScrollBarPolicy horizontalPolicy) {
		super(scrollPaneStyle, new BorderLayout());
		this.scrollPaneStyler = new StyledComponentController(this, this, "StyledScrollPane." + scrollPaneStyle, ComponentType.PANEL);
		this.content = content;
		this.verticalPolicy = verticalPolicy;
		this.horizontalPolicy = horizontalPolicy;

		this.scrollPane = new ScrollContent(this, content, 21, 31);
		this.scrollPane.addComponentListener(new WindowResizeAdapter(this));
		// The mouse wheel over the content scrolls the vertical bar only (see onMouseWheel).
		content.addMouseWheelListener(new MouseWheelForwarder(this));
		content.addComponentListener(new ResizeListener(this));
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
		this.verticalScrollBar = new StyledScrollBar("verticalScrollBar",
				Orientation.VERTICAL);
		this.horizontalScrollBar = new StyledScrollBar("horizontalScrollBar",
				Orientation.HORIZONTAL);
		// AFTER_LINE_ENDS is the right side in left-to-right orientation.
		add(verticalScrollBar, BorderLayout.AFTER_LINE_ENDS);
		this.verticalScrollBar
				.addScrollListener(new ScrollAdjustmentForwarder(this));
		this.horizontalScrollBar
				.addScrollListener(new ScrollAdjustmentListener(this));
		this.horizontalScrollBarPanel = new StyledPanel(
				"horizontalScrollBarPanel", new BorderLayout());
		this.horizontalScrollBarPanel.add(horizontalScrollBar,
				BorderLayout.CENTER);

		// Fixed to the vertical bar's width and the horizontal bar's height. This makes the
		// horizontal bar stop where the vertical bar begins and fills the corner between them.
		StyledLabel fillLabel = new StyledLabel("fillLabel", "");
		fillLabel.setPreferredSize(new Dimension(
				(int) verticalScrollBar.getPreferredSize().getWidth(),
				(int) horizontalScrollBar.getPreferredSize().getHeight()));
		fillLabel.setMinimumSize(fillLabel.getPreferredSize());
		fillLabel.setMaximumSize(fillLabel.getPreferredSize());
		this.horizontalScrollBarPanel.add(fillLabel, BorderLayout.AFTER_LINE_ENDS);
		add(horizontalScrollBarPanel, BorderLayout.PAGE_END);

		this.scrollPane.getViewport().addChangeListener(
				new ChangeForwarder(this));
		// First sync of bar ranges and values with the viewport, before any change event has
		// arrived.
		this.updateScrollBars();
	}

	/**
	 * Applies the style to both controllers, so the panel style and the scroll-pane-specific style
	 * change together.
	 */
	public final void setStyle(String name, StyleSheet sheet) {
		super.setStyle(name, sheet);
		this.scrollPaneStyler.setStyle(name, sheet);
	}

	/**
	 * Each bar's maximum is the view's overflow beyond the visible area plus the bar's own
	 * thickness, and its value is the viewport's current offset on that axis. Example: view 1000
	 * high, visible rect 300 high and vertical bar 15 wide give a maximum of 1000 - 300 + 15 =
	 * 715, with the value at the view's y position.
	 */
	final void updateScrollBars() {
		int height = (int) this.scrollPane.getViewport().getViewSize()
				.getHeight();
		int viewHeight = (int) this.scrollPane.getViewport().getViewRect()
				.getHeight();
		this.verticalScrollBar.setMinimum(0);
		this.verticalScrollBar.setMaximum(height - viewHeight
				+ this.verticalScrollBar.getWidth());
		this.verticalScrollBar.setValue((int) this.scrollPane.getViewport()
				.getViewPosition().getY());

		int width = (int) this.scrollPane.getViewport().getViewSize().getWidth();
		int viewWidth = (int) this.scrollPane.getViewport().getViewRect()
				.getWidth();
		this.horizontalScrollBar.setMinimum(0);
		this.horizontalScrollBar.setMaximum(width - viewWidth
				+ this.horizontalScrollBar.getHeight());
		this.horizontalScrollBar.setValue((int) this.scrollPane.getViewport()
				.getViewPosition().getX());
	}

	final void updateScrollBarVisibility() {
		// Horizontal policy: ALWAYS shows and enables the bar. AS_NEEDED enables it and shows the
		// whole bottom strip, bar and filler, only when the content is wider than the viewport.
		// Any other policy shows the bar but disables it.
		if (this.horizontalPolicy == ScrollBarPolicy.ALWAYS) {
			this.horizontalScrollBar.setEnabled(true);
			this.horizontalScrollBar.setVisible(true);
		} else if (this.horizontalPolicy == ScrollBarPolicy.AS_NEEDED) {

			boolean hScrollEnabled = (this.content.getWidth() > this.scrollPane
					.getViewport().getWidth());

			this.horizontalScrollBar.setEnabled(hScrollEnabled);
			this.horizontalScrollBarPanel.setVisible(hScrollEnabled);
		} else {
			this.horizontalScrollBar.setEnabled(false);
			this.horizontalScrollBar.setVisible(true);
		}
		// Vertical ALWAYS returns early with the bar shown and enabled.
		if (this.verticalPolicy == ScrollPolicy.ALWAYS) {
			this.verticalScrollBar.setEnabled(true);
			this.verticalScrollBar.setVisible(true);
			return;
		}
		if (this.horizontalPolicy == ScrollBarPolicy.AS_NEEDED) {
			// Example: content 500 high in a viewport 300 high enables and shows the bar; content
			// 200 high hides it.
			boolean vScrollEnabled = (this.content.getHeight() > this.scrollPane
					.getViewport().getHeight());

			this.verticalScrollBar.setEnabled(vScrollEnabled);
			this.verticalScrollBar.setVisible(vScrollEnabled);
			return;
		}
		// Remaining case: the bar stays visible but disabled.
		this.verticalScrollBar.setEnabled(false);
		this.verticalScrollBar.setVisible(true);

	}

	public final void setColumnHeader(Component columnHeader) {
		this.scrollPane.setColumnHeaderView(columnHeader);
	}

	/**
	 * Exposes the inner viewport, whose view position the bars mirror.
	 */
	public final JViewport getScrollViewport() {
		return this.scrollPane.getViewport();
	}

	/**
	 * Only recomputes visibility; updateScrollBars handles ranges and values.
	 */
	static void onResize(StyledScrollPane pane) {
		pane.updateScrollBarVisibility();
	}

	static void onMouseWheel(StyledScrollPane pane, MouseWheelEvent e) {
		// getUnitsToScroll is the wheel rotation times the scroll amount, negative when scrolling
		// up; only the vertical bar is moved.
		pane.verticalScrollBar.scrollByWheel(e.getUnitsToScroll());
	}

	static void handleResize(StyledScrollPane pane) {
		pane.updateScrollBarVisibility();
	}

	static void onScroll(StyledScrollPane pane, AdjustmentEvent e) {
		// the scrolling flag prevents re-entry while the viewport follows the scroll bars
		if (!pane.scrolling
				&& !new Point(pane.horizontalScrollBar.getValue(), pane.verticalScrollBar.getValue())
						.equals(pane.scrollPane.getViewport().getViewPosition())) {
			// Example: bars at (0, 120) with the viewport at (0, 100) differ, so the viewport
			// moves to (0, 120). When the two already match nothing happens, which ends the round
			// trip that starts when updateScrollBars sets the bar values.
			pane.scrolling = true;
			pane.scrollPane.getViewport().setViewPosition(
					new Point(pane.horizontalScrollBar.getValue(), pane.verticalScrollBar.getValue()));
			// Cleared after the move, so later bar changes are handled again.
			pane.scrolling = false;
		}
	}

	/**
	 * Any viewport change, whether from scrolling or from a resized view, re-syncs both bars.
	 */
	static void onChange(StyledScrollPane pane, ChangeEvent e) {
		pane.updateScrollBars();
	}

}

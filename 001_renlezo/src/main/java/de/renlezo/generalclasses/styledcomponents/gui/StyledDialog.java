/*
 * A Swing dialog whose look comes from a StyledComponentController, which createComponents builds
 * before anything else. Content sits in a BackgroundPanel inside a FadePanel, with a TitleBar that
 * is visible only when the style asks for it; callers add children through addComponent or
 * getStyledContentPane, because getContentPane and pack are blocked. A one-second timer keeps a
 * screen capture in background, and showing the dialog starts a fade whose alpha FadeTimerListener
 * lowers. The edge-resize flags are shared with the dialog mouse listeners, and dispose stops both
 * timers and clears the dialog's references.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.Timer;
import javax.swing.border.Border;

import de.renlezo.generalclasses.core.ImageUtil;
import de.renlezo.generalclasses.core.Log;
import de.renlezo.generalclasses.styledcomponents.style.BooleanListener;
import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;
import de.renlezo.generalclasses.styledcomponents.style.TransitionType;
import de.renlezo.generalclasses.styledcomponents.style.VisibilityChangeStyle;

public class StyledDialog extends JDialog implements StyleableComponent, StyledComponent{

	/**
	 * Created first in createComponents and used by most methods; dispose sets it to null, after
	 * which getComponentName returns null.
	 */
	StyledComponentController styleController;
	FadePanel fullFramePanel   ;
	private BackgroundPanel contentPanel;
	private TitleBar titleBar;
	private List styledComponents = new ArrayList();
	private List closeButtons =  new ArrayList();
	/**
	 * Only gates the resize cursors in DialogMouseMotionListener.mouseMoved; press and drag
	 * handling do not read it.
	 */
	boolean resizable = true;
	/**
	 * Set on each press by DialogMouseListener from a 5-pixel border test, and read on each drag
	 * by DialogMouseMotionListener to choose the edges that move.
	 */
	boolean resizingLeft = false;
	boolean resizingTop   = false;
	boolean resizingRight = false;
	boolean resizingBottom = false;
	
	//Frame variables
	private StyleableComponent parent;
	/**
	 * Wall-clock milliseconds at construction, used only for the finalize log line.
	 */
	private long creationTime = 0;
	/**
	 * Icon returned by getSmallIcon: taken from the parent when none is set, or derived from the
	 * icons passed to setIconImage or setIconImages.
	 */
	BufferedImage smallIcon = null;
	/**
	 * Screen-sized capture in which image coordinates equal screen coordinates; it is null before
	 * the first capture, cleared on each show and dropped when memory is short.
	 */
	BufferedImage background ;
	
	private Timer fadeTimer = null;
	private Timer captureTimer = null;
	/**
	 * Percent from 0 to 100; setVisible sets the starting value and FadeTimerListener lowers it by
	 * fadeStep per tick until it reaches 0.
	 */
	int fadeAlpha = 100;
	int fadeStep = 5;
	
	/**
	 * Set by dispose so that later capture ticks clear background instead of capturing.
	 */
	private boolean disposed = false;
	
	public StyledDialog(String dialogName, StyleableComponent parent){
		this(dialogName, parent, false);
	}
	
	public StyledDialog(String dialogName, StyleableComponent parent, boolean modal){
		super();
		
		creationTime = System.currentTimeMillis();
		// The controller and panels must exist before the parent registers this dialog as a style
		// listener and before the capture timer can fire.
		createComponents(dialogName);

		this.parent = parent;
		if (parent != null){
			parent.addStyleListener(this);
			smallIcon = parent.getSmallIcon();
		}
		// Refreshes background once per second until dispose stops the timer.
		captureTimer = new Timer(1000, new BackgroundCaptureListener(this));
		captureTimer.start();
		this.setModal(modal);
	}

	/**
	 * Copies one screen rectangle, given by its corners, into background at the same coordinates;
	 * an empty or inverted rectangle does nothing, and short memory drops background. It expects
	 * background to be non-null, as captureBackground ensures. Any failure is rethrown wrapped,
	 * which skips the remaining strips in captureBackground.
	 */
	private void captureRegion(int x1, int y1, int x2, int y2) throws Exception{
		
		if (!StyledFrame.hasMemory()){
			background = null;
			return;
		}
		if ((x2 - x1) <= 0) return;
		if ((y2 - y1) <= 0) return;
		Robot r;
		try {
			r = new Robot();
			BufferedImage newcap = r
					.createScreenCapture(new Rectangle(x1, y1, x2 - x1, y2
							- y1));
			background.getGraphics().drawImage(newcap, x1, y1, null);
			
		} catch (Exception e2) {
			throw new Exception("Could not get background", e2);
		}
		
	}
	
	/**
	 * Takes a full-screen capture when background is null; otherwise, while the dialog is showing,
	 * it refreshes only the four strips around the dialog, so the area under the dialog keeps what
	 * the first capture saw. Errors are printed and that tick is skipped.
	 */
	void captureBackground(){
		if (disposed){
			background = null;
			return;
		}
		try{
			Robot r = new Robot();
			Toolkit t = Toolkit.getDefaultToolkit();
			Dimension d = t.getScreenSize();
			
			if (background != null){
				if (!this.isShowing()) return;
				
				// For a dialog at (200,150) sized 400x300 on a 1920x1080 screen, the strips are:
				// above 0,0-1920,150; below 0,450-1920,1080; left 0,150-200,450; right
				// 600,150-1920,450.
				Point p = this.getLocationOnScreen();
				captureRegion(0, 0, (int)d.getWidth(), (int)p.getY());
				captureRegion(0, (int)p.getY() + this.getHeight(), (int)d.getWidth(), (int)d.getHeight());
				captureRegion(0, (int)p.getY(), (int)p.getX(), (int)p.getY() + this.getHeight());
				captureRegion((int)p.getX() + this.getWidth(), (int)p.getY(), (int)d.getWidth(), (int)p.getY() + this.getHeight());
				return;
			}
			// The full capture is also skipped when memory is short, which leaves background null.
			if (!StyledFrame.hasMemory()){
				//can not capture background
				return;
			}
			
			background = r.createScreenCapture(new Rectangle(0, 0, (int)d.getWidth(), (int)d.getHeight()));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void setVisible(boolean visible){
		// Showing re-registers with the parent and takes its current style; hiding unregisters, so
		// a hidden dialog gets no parent style changes.
		if (parent != null){
			if (visible){
				parent.addStyleListener(this);
				this.setStyle(parent.getStyleName(), parent.getStyle());
				if (smallIcon == null){
					smallIcon = parent.getSmallIcon();
				}
			}else{
				parent.removeStyleListener(this);
			}
		}
		if (visible){
			// Clearing background forces a fresh full-screen capture, taken before the dialog
			// appears.
			background = null;
			captureBackground();
			
			// A fade timer left from an earlier show is stopped, so two timers do not lower the
			// same alpha.
			if (fadeTimer != null) {
				fadeTimer.stop();
				fadeTimer = null;
			}

			VisibilityChangeStyle p = styleController.getVisibilityChangeStyle();
			if (p.getType() == TransitionType.FADE){
				// Step and start index are clamped to 0..100 and the delay to 0..1000 ms. For
				// example, a start index of 30 gives fadeAlpha 70, and a step of 150 becomes 100.
				fadeStep = p.getStepSize();
				fadeStep = Math.min(Math.max(0, fadeStep), 100);
				fadeTimer = new Timer(Math.min(Math.max(0, p.getStepDelay()), 1000), new FadeTimerListener(this));
				fadeAlpha = 100 - Math.min(Math.max(0, p.getStartIndex()), 100);
				fadeTimer.start();
			}
			else{
				// Without a fade transition, the alpha starts at 0.
				fadeAlpha = 0;
			}
			
		}
		super.setVisible(visible);
	}

	private void createComponents(String nameOfComponent){
		styleController = new StyledComponentController(this, this, nameOfComponent);
		contentPanel = new BackgroundPanel(this);
		titleBar = new TitleBar(this, this);
		titleBar.setVisible(false);

		// This 20-pixel height holds until setStyle sizes the bar from the style.
		titleBar.setPreferredSize(new Dimension (
				(int)titleBar.getPreferredSize().getWidth(), 20));
		titleBar.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		// A single close button, right-aligned by the FlowLayout; setStyle later resizes every
		// button in closeButtons.
		closeButtons.add(new WindowButton(nameOfComponent + "_close", 14, this, WindowButtonType.CLOSE));
		
		for (Iterator buttonIterator = closeButtons.iterator(); buttonIterator.hasNext();){
			titleBar.add((WindowButton)buttonIterator.next());
		}
		
		fullFramePanel      = new FadePanel(this, nameOfComponent + "_fullFramePanel");
		// super.getContentPane is needed here because this class's getContentPane returns null.
		super.getContentPane().setLayout(new BorderLayout());
		super.getContentPane().add(fullFramePanel, BorderLayout.CENTER);
		fullFramePanel.setLayout(new BorderLayout());
		fullFramePanel.add(contentPanel, BorderLayout.CENTER);
		fullFramePanel.add(titleBar, BorderLayout.PAGE_START);
		// Resize handling is attached to the outer panel, so a press within 5 pixels of the
		// dialog's edges flags those edges.
		fullFramePanel.addMouseMotionListener(new DialogMouseMotionListener(this));
		fullFramePanel.addMouseListener(new DialogMouseListener(this));
	}
	
	/**
	 * Returns a new wrapper on each call.
	 */
	public final StyledLayoutWrapper getStyledContentPane(){
		return new StyledLayoutWrapper(this);
	}
	
	/**
	 * Not supported: prints a hint to use the styled content pane instead
	 * and returns null.
	 * */
	public Container getContentPane() {
		System.err.println("Don't use getContentPane() on StyledFrames, use getStyledContentPane() instead");
		return null;
	}
	
	public final String getComponentName(){
		if (styleController == null) return null;
		return styleController.getComponentName();
	}
	
	public final void setStyle(String styleName, StyleSheet style) {
		// Read before the window is made non-displayable below, so that a shown dialog can be
		// shown again afterwards.
		boolean oldVisibility = isVisible();
		
		if (styleController == null) new Exception("Cannot set styles because styledComponentController == null").printStackTrace();
		styleController.setStyle(styleName, style);
		titleBar.setStyle(styleName, style);
		
		if (styleController.isInitialized()){
			Log.debug("StyledDialog.java", "setStyles", "style defined");
			
			// The controller's getTextWidth value sets the bar height, with a minimum of 17;
			// buttons get 7 less, so a height of 17 gives 10-pixel buttons.
			int h = styleController.getTextWidth();
			if (h < 17) h = 17;
			titleBar.setPreferredSize(new Dimension((int)titleBar.getPreferredSize().getWidth(), h));
			
			for (Iterator closeButtonIterator = closeButtons.iterator(); closeButtonIterator.hasNext(); ){
				WindowButton b = ((WindowButton)closeButtonIterator.next());
				b.setButtonSize(h - 7);
			}
			
		}else{
			Log.debug("StyledDialog.java", "setStyles", "no style defined");
		}

		boolean isDisplayable = this.isDisplayable();
		int defaultCloseOperation = this.getDefaultCloseOperation();
		WindowListener[] listeners =  this.getWindowListeners();
		
		// setUndecorated only works on a window that is not displayable. A displayable dialog, shown
		// or hidden, is therefore hidden and made non-displayable with super.dispose, because
		// this.dispose would tear down the controller. Listeners are detached and the close
		// operation set to 0 (do nothing) so they do not see this temporary close.
		if (this.isDisplayable()){
			WindowListener[] listenerArray = listeners;
			int count = listeners.length;

			for (int i = 0; i < count; ++i) {
				WindowListener l = listenerArray[i];
				this.removeWindowListener(l);
			}
			this.setDefaultCloseOperation(0);

			super.setVisible(false);
			super.dispose();
		}
		
		// A pressed-state style replaces the native decoration with the custom title bar;
		// otherwise the native decoration returns and the bar is hidden.
		if (styleController.isPressedState()){
			this.setUndecorated(true);
			titleBar.setVisible(true);
		}
		else{
			this.setUndecorated(false);
			titleBar.setVisible(false);
		}
		
		// Reshows the dialog if it was shown, then restores the saved close operation and listeners.
		if (isDisplayable){
			if (oldVisibility){
				super.setVisible(true);
			}
			this.setDefaultCloseOperation(defaultCloseOperation);
			WindowListener[] listenerArray = listeners;
			int count = listeners.length;

			for (int i = 0; i < count; ++i) {
				WindowListener l = listenerArray[i];
				this.addWindowListener(l);
			}
		}
		
	}
	

	/**
	 * Registers a child with the controller; dialogs built with this one as parent call this from
	 * their constructor and from setVisible.
	 */
	public final void addStyleListener(StyledComponent component){
		styleController.addChild(component);
	}
	
	/**
	 * A null constraint uses the plain add of the content panel's layout.
	 */
	public final void addComponent(Component component, Object constraint){
		if (constraint != null)
			contentPanel.add(component, constraint);
		else
			contentPanel.add(component);
	}
	
	public final void setContentLayout(LayoutManager layout){
		contentPanel.setLayout(layout);
	}
	
	/**
	 * The border goes to the controller rather than directly onto a panel; applyBorder is where a
	 * border is set on fullFramePanel.
	 */
	public void setBorder(Border border){
		styleController.setBorder(border, false);
	}
	
	public final void applyBorder(Border border){
		// Skipped when fullFramePanel is null, as it is after dispose.
		if (fullFramePanel != null){
			fullFramePanel.setBorder(border);
		}
	}
	
	public final void removeStyleListener(StyledComponent component){
		styleController.removeChild(component);
	}

	public final StyleSheet getStyle() {
		return styleController.getStyle();
	}
	
	public final String getStyleName(){
		return styleController.getFullName();
	}

	/**
	 * Passes every enabled change to each BooleanListener added through addStateListener, in the
	 * order they were added.
	 */
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
		for (Iterator iterator = styledComponents.iterator(); iterator.hasNext();){
			BooleanListener l = (BooleanListener)iterator.next();
			l.valueChanged(enabled);
		}
	}
	
	public final void addStateListener(BooleanListener listener) {
		styledComponents.add(listener);
	}
	
	/**
	 * Keeps the preferred size equal to the size that was set.
	 */
	public void setSize(Dimension dimension){
		super.setSize(dimension);
		this.setPreferredSize(dimension);
	}
	
	public void setSize(int width, int height){
		super.setSize(width, height);
		this.setPreferredSize(new Dimension(width, height));
	}
	
	public final void refreshStyle(){
		styleController.refresh();
	}
	
	/**
	 * Unlike addStyleListener, this hands the component to the controller's setListener.
	 */
	public final void addChild(StyledComponent component) {
		styleController.setListener(component);
	}

	public void pack(){
		new java.lang.Exception("pack() may not be used on StyledDialogs, because it makes the component displayable"
				+ " and the component cannot be undecorated anymore.").printStackTrace();
	}

	/**
	 * Listeners are notified before the dialog's own layout manager, if there is one, lays out its
	 * children.
	 */
	public final void relayout(){
		styleController.notifyListener();
		
		if (super.getLayout() != null)
			super.getLayout().layoutContainer(this);
	}

	public final BufferedImage getSmallIcon() {
		return smallIcon;
	}


	/**
	 * The image stays the window icon; a 16x16 smooth-scaled copy becomes smallIcon, and null
	 * clears it.
	 */
	public void setIconImage(Image image) {
		super.setIconImage(image);
		
		if (image == null){
			smallIcon = null;
			return;
		}
		Image smallImage = image.getScaledInstance(16, 16, Image.SCALE_SMOOTH);
		smallIcon = ImageUtil.toBufferedImage(smallImage);
		
	}

	public synchronized void setIconImages(List icons) {
		super.setIconImages(icons);
		boolean found16x16 = false;
		
		// An empty list clears smallIcon.
		if (icons.size() == 0){
			smallIcon = null;
		}

		// An exact 16x16 image wins, the last one if there are several; otherwise the widest image
		// is used, so 32- and 48-pixel icons give the 48-pixel one.
		for (Iterator iconIterator = icons.iterator(); iconIterator.hasNext();){
			Image i = (Image)iconIterator.next();
			if ((i.getWidth(null) == 16)  && (i.getHeight(null) == 16)){
				found16x16 = true;
				this.smallIcon = ImageUtil.toBufferedImage(i);
			}
		}
		if (!found16x16){
			int biggestWidth = -1;
			for (Iterator iconIterator = icons.iterator(); iconIterator.hasNext();){
				Image i = (Image)iconIterator.next();
				if (i.getWidth(null) > biggestWidth){
					biggestWidth = i.getWidth(null);
					smallIcon = ImageUtil.toBufferedImage(i);
				}
			}
		}
	}

	public final Component getComponent() {
		return this;
	}

	protected void finalize() throws Throwable {
		super.finalize();
		
		long sysTime = creationTime;
		String componentName = this.getComponentName();
		
		// Splits creationTime, in seconds, into zero-padded hh:mm:ss, with hours not wrapped at
		// 24; for example, 3725 seconds gives 01:02:05.
		long time   = sysTime / 1000;
		
		long hours   = time / 3600;
		long minutes = (time - (hours*3600)) / 60;
		long seconds = (time - (hours*3600) - (minutes*60));
		
		StringBuffer verboseTime = new StringBuffer();
		
		if (hours < 10) verboseTime.append("0");
		verboseTime.append(hours);
		verboseTime.append(":");
		
		if (minutes < 10) verboseTime.append("0");
		verboseTime.append(minutes);
		verboseTime.append(":");
		
		if (seconds < 10) verboseTime.append("0");
		verboseTime.append(seconds);
		
		Log.debug("StyledDialog.java", "finalize", "Component name = " + componentName + "(creation = " + verboseTime.toString() + ")");
	}

	public void dispose(){
		// Set first so that a capture tick arriving during disposal clears background.
		disposed = true;
		Log.debug("StyledDialog.java", "dispose", "disposing '" + this.getComponentName() + "'");
		
		// Also when never shown, so the style listener added by the constructor leaves the parent.
		setVisible(false);
		
		// Both timers are stopped before the fields they use are cleared.
		if (fadeTimer != null){
			fadeTimer.stop();
		}
		if (captureTimer != null){
			captureTimer.stop();
		}
		
		// After this, methods that use styleController, such as setStyle or refreshStyle, must not
		// be called.
		if (styleController != null) styleController.dispose();
		styleController = null;
		fullFramePanel = null;
		contentPanel = null;
		titleBar = null;
		styledComponents = null;
		closeButtons = null;
		parent = null;
		smallIcon = null;
		background = null;
		fadeTimer = null;
		captureTimer = null;
		System.currentTimeMillis();
		super.dispose();
	}
}

/*
 * Frame whose chrome and background come from a style controller, with content placed in an inner
 * styled panel. When the controller reports the pressed state, the system decoration is dropped
 * for a custom title bar with minimize, maximize and close buttons. The frame keeps a capture of
 * the screen behind it, taken in full before it shows and refreshed around its bounds, and can
 * fade in. Shown with a parent, it follows the parent's style and icon. Mouse handlers resize it
 * from 5-pixel border zones.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.Timer;
import javax.swing.border.Border;

import de.renlezo.generalclasses.core.ImageUtil;
import de.renlezo.generalclasses.styledcomponents.style.BooleanListener;
import de.renlezo.generalclasses.styledcomponents.style.StyleSheet;
import de.renlezo.generalclasses.styledcomponents.style.TransitionType;
import de.renlezo.generalclasses.styledcomponents.style.VisibilityChangeStyle;

public class StyledFrame extends JFrame implements StyleableComponent, StyledComponent{

	StyledComponentController styleController;
	
	ImageBackgroundContainer fullFramePanel;
	private ImageBackgroundPanel backgroundPanel;
	private StyledPanel contentPanel;
	private FrameTitleBar titleBar;
	
	private SimplePanel simplePanel = null;
	
	private List booleanListeners = new ArrayList();
	private List windowButtons = new ArrayList();

	/**
	 * Screen capture of what lies behind the frame. It is null when memory is short, after
	 * dispose, and briefly before each show.
	 */
	BufferedImage backgroundImage;
	
	boolean resizable = true;
	/**
	 * Edges grabbed at the last mouse press, set by startResize and read by resizeByMouse. Two can
	 * be true at once for a corner.
	 */
	boolean resizingLeft = false;
	boolean resizingTop = false;
	boolean resizingRight = false;
	boolean resizingBottom = false;

	private StyleableComponent parent;
	private Timer fadeTimer = null;
	private Timer captureTimer = null;

	BufferedImage smallIcon = null;

	/**
	 * Set in setVisible: fadeAlpha starts at 100 minus the style's start index, and fadeStep is
	 * the style's step size.
	 */
	int fadeAlpha = 0;
	int fadeStep = 5;

	/**
	 * Set first in dispose, so capture calls that still arrive drop the image instead of keeping
	 * it.
	 */
	private boolean disposed = false;

	public StyledFrame(String name, StyleableComponent parentComponent){
		initComponents(name);
		this.parent = parentComponent;
		// Runs FrameCaptureListener every second until dispose stops it.
		captureTimer = new Timer(1000, new FrameCaptureListener(this));
		captureTimer.start();
	}

	/**
	 * Copies one screen rectangle into the stored capture at the same coordinates. Empty or
	 * inverted rectangles are skipped, and low memory drops the capture.
	 */
	private void captureRegion(int left, int top, int right, int bottom) throws Exception{
		if (!hasMemory()){
			backgroundImage = null;
			return;
		}
		if (right - left <= 0) return;
		if (bottom - top <= 0) return;
		try{
			Robot robot = new Robot();
			BufferedImage capture = robot.createScreenCapture(new Rectangle(left, top, right - left, bottom - top));
			backgroundImage.getGraphics().drawImage(capture, left, top, null);
		}catch(Exception ex){
			throw new Exception("Could not get background", ex);
		}
		
		if (disposed){
			backgroundImage = null;
			return;
		}
	}

	void captureBackground(){
		if (disposed){
			backgroundImage = null;
			return;
		}
		try {
			Robot robot = new Robot();
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

			// The first call captures the whole screen. Later calls, while the frame is showing,
			// re-grab only the strips above, below, left and right of it, so the frame's own
			// pixels never enter the image. For example, a 400x300 frame at (100, 50) on a
			// 1920x1080 screen refreshes rows 0-50 and 350-1080, plus columns 0-100 and 500-1920
			// between rows 50 and 350.
			if (backgroundImage != null){
				if (isShowing()){
					//top
					Point p = getLocationOnScreen();
					captureRegion(0, 0, (int)screen.getWidth(), (int)p.getY());
					captureRegion(0, (int)p.getY() + getHeight(), (int)screen.getWidth(), (int)screen.getHeight());
					captureRegion(0, (int)p.getY(), (int)p.getX(), (int)p.getY() + getHeight());
					captureRegion((int)p.getX() + getWidth(), (int)p.getY(), (int)screen.getWidth(), (int)p.getY() + getHeight());
				}
			} else {
				if (!hasMemory()) return;
				backgroundImage = robot.createScreenCapture(new Rectangle(0, 0, (int)screen.getWidth(), (int)screen.getHeight()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setVisible(boolean b) {
		if (b){
			// Clearing first forces a full-screen capture, taken before the frame appears.
			backgroundImage = null;
			captureBackground();
			if (fadeTimer != null){
				fadeTimer.stop();
				fadeTimer = null;
			}
			
			VisibilityChangeStyle style = styleController.getVisibilityChangeStyle();
			if (style.getType() == TransitionType.FADE){
				// Step and start index are clamped to 0..100 and the delay to 0..1000 ms; e.g. a
				// start index of 20 gives fadeAlpha 80.
				fadeStep = Math.min(Math.max(0, style.getStepSize().intValue()), 100);
				fadeTimer = new Timer(Math.min(Math.max(0, style.getStepDelay().intValue()), 1000), new FrameFadeTimerListener(this));
				fadeAlpha = 100 - Math.min(Math.max(0, style.getStartIndex().intValue()), 100);
				fadeTimer.start();
			}else{
				fadeAlpha = 0;
			}
		}
		super.setVisible(b);

		// Showing with a parent subscribes to its style changes and adopts its style, plus its
		// small icon if none is set. Hiding unsubscribes.
		if (parent != null){
			if (b){
				parent.addStyleListener(this);
				setStyle(parent.getStyleName(), parent.getStyle());
				if (smallIcon == null) smallIcon = parent.getSmallIcon();
			}else{
				parent.removeStyleListener(this);
			}
		}
	}

	
	/**
	 * The content pane holds fullFramePanel, which holds the title bar on top and backgroundPanel
	 * in the centre. backgroundPanel's centre is the content panel that addComponent fills. The
	 * title bar starts hidden at 20 px high.
	 */
	private void initComponents(String name) {
		styleController = new StyledComponentController(this, this, name);
		
		backgroundPanel = new ImageBackgroundPanel(this);
		backgroundPanel.setLayout(new BorderLayout());

		contentPanel = new StyledPanel("_content");
		backgroundPanel.add(contentPanel, BorderLayout.CENTER);
		
		titleBar = new FrameTitleBar(this, this);
		titleBar.setVisible(false);
		titleBar.setPreferredSize(new Dimension((int) titleBar.getPreferredSize().getWidth(), 20));
		titleBar.setMaximumSize(new Dimension((int) titleBar.getMaximumSize().getWidth(), 20));
		titleBar.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		StyledPanel windowStatePanel = new StyledPanel(name + "_windowStatePanel", new BorderLayout());
		windowButtons.add(new WindowButton(name + "_minimize", 14, this, WindowButtonType.MINIMIZE));
		windowButtons.add(new WindowButton(name + "_maximize", 14, this, WindowButtonType.MAXIMIZE));
		windowButtons.add(new WindowButton(name + "_close", 14, this, WindowButtonType.CLOSE));
		
		for (Iterator iterator = windowButtons.iterator(); iterator.hasNext();) {
			WindowButton button = (WindowButton) iterator.next();
			titleBar.add(button);
		}
		
		
		JLabel spacer = new JLabel("");
		spacer.setPreferredSize(new Dimension(3, 3));
		spacer.setMinimumSize(spacer.getPreferredSize());
		spacer.setMaximumSize(spacer.getPreferredSize());
		windowStatePanel.add(spacer);


		fullFramePanel = new ImageBackgroundContainer(this, name + "_fullFramePanel");
		super.getContentPane().setLayout(new BorderLayout());
		super.getContentPane().add(fullFramePanel, BorderLayout.CENTER);
		fullFramePanel.setLayout(new BorderLayout());
		fullFramePanel.add(backgroundPanel, BorderLayout.CENTER);
		fullFramePanel.add(titleBar, BorderLayout.PAGE_START);
		// Resize and mouse handlers sit on the outer panel, which covers the whole frame area.
		fullFramePanel.addMouseMotionListener(new FrameResizeMotionListener(this));
		fullFramePanel.addMouseListener(new ParentMouseAdapter(this));
	}	

	public final StyledLayoutWrapper getLayoutWrapper(){
		return new StyledLayoutWrapper(this);
	}
	
	/**
	 * Not supported on styled frames: prints a hint and returns null.
	 * Use getStyledContentPane() instead.
	 */
	public Container getContentPane() {
		System.err.println("Don't use getContentPane() on StyledFrames, use getStyledContentPane() instead");
		return null;
	}

	public final String getComponentName() {
		return styleController.getComponentName();
	}


	
	public final void setStyle(String styleName, StyleSheet stylesheet) {
		styleController.setStyle(styleName, stylesheet);
		titleBar.setStyle(styleName, stylesheet);
		if (styleController.isInitialized()){
			// Title bar height follows the controller's text width with a floor of 17, and the
			// buttons are 7 px smaller; e.g. 12 gives 17 and 10 px buttons.
			int h = styleController.getTextWidth();
			if (h < 17) h = 17;
			titleBar.setPreferredSize(new Dimension((int) titleBar.getPreferredSize().getWidth(),  h));
			for (Iterator iterator = windowButtons.iterator(); iterator.hasNext();) {
				WindowButton button = (WindowButton) iterator.next();
				button.setButtonSize(h - 7);
			}
		}

		// Swing allows a decoration change only while the frame is not displayable, so a showing
		// frame is disposed and shown again. During this, the window listeners are detached and
		// closing is set to do nothing, then both are restored, so the listeners get no events
		// from the temporary dispose.
		boolean needToShow = isDisplayable();
		int close = getDefaultCloseOperation();
		WindowListener[] listeners = getWindowListeners();

		if (isDisplayable()){
			
			for (int i = 0; i < listeners.length; i++) {
				removeWindowListener(listeners[i]);
			}
			setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			setVisible(false);
			super.dispose();
		}
		
		// The controller's pressed state selects the custom title bar without system decoration.
		// Otherwise the system decoration is used and the title bar is hidden.
		if (styleController.isPressedState()){
			
	        setUndecorated(true);
	        titleBar.setVisible(true);

		}else{
			setUndecorated(false);
	        titleBar.setVisible(false);
		}
		
		if (needToShow){
			setVisible(true);
			setDefaultCloseOperation(close);
			for (int i = 0; i < listeners.length; i++) {
				addWindowListener(listeners[i]);
			}
		}
	}
	
	public final void addStyleListener(StyledComponent listener){
		styleController.addChild(listener);
	}
	

	
	public final void addComponent(Component c, Object constraints){
		if (constraints != null){
			contentPanel.add(c, constraints);
		}else{
			contentPanel.add(c);
		}
	}


	public final void setContentLayout(LayoutManager layout){
		contentPanel.setLayout(layout);
	}
	
	public void setBorder(Border border){
		styleController.setBorder(border, false);
	}
	
	
	public final void applyBorder(Border border){
		fullFramePanel.setBorder(border);
	}

	
	
	
	public final void maximize(){
		// Limits maximizing to the usable screen area reported by the graphics environment, which
		// excludes areas such as task bars.
		setMaximizedBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
		setExtendedState(JFrame.MAXIMIZED_BOTH);

		
	}
	public final void removeStyleListener(StyledComponent listener){
		styleController.removeChild(listener);
	}

	public final StyleSheet getStyle(){
		return styleController.getStyle();
	}

	public final String getStyleName(){
		return styleController.getFullName();
	}

	
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		for (Iterator iterator = booleanListeners.iterator(); iterator.hasNext();) {
			BooleanListener l = (BooleanListener) iterator.next();
			l.valueChanged(b);
		}
	}
	
	public final void addStateListener(BooleanListener listener){
		booleanListeners.add(listener);
	}


	public final void refreshStyle(){
		styleController.refresh();
	}
	
	public final void addChild(StyledComponent listener){
		styleController.setListener(listener);
	}
	
	
	public void pack() {
		new Exception("pack() may not be used on StyledFrames, because it makes the component displayable and the component cannot be undecorated anymore.").printStackTrace();
	}

	
	public void setJMenuBar(JMenuBar menubar){
		new Exception("Use setStyledMenuBar(JMenuBar) instead").printStackTrace();
	}
	
	public final void relayout(){
		styleController.notifyListener();

		// After the controller notifies its listener, the frame's layout runs at once instead of
		// waiting for validation.
		if (getLayout() != null) getLayout().layoutContainer(this);
	}

	
	public void setIconImage(Image image) {
		super.setIconImage(image);
		if (image == null){
			smallIcon = null;
			return;
		}
		try{
			// Keeps a smoothly scaled 16x16 copy as the small icon; a null image clears it.
			smallIcon = ImageUtil.toBufferedImage(new ImageIcon(image.getScaledInstance(16, 16, Image.SCALE_SMOOTH)).getImage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void setIconImages(List icons) {
		super.setIconImages(icons);
		// An empty list clears the small icon. Otherwise the last 16x16 image is used, and failing
		// that the widest one; e.g. images 32 and 48 wide give the 48 one.
		if (icons.size() == 0 ) smallIcon = null;
		boolean found = false;
		for (Iterator iterator = icons.iterator(); iterator.hasNext();) {
			Image image = (Image) iterator.next();
			if ((image.getWidth(null) == 16) && (image.getHeight(null) == 16)) {
				smallIcon = ImageUtil.toBufferedImage(image);
				found = true;
			}
		}
		if (!found){
			int max = -1;
			for (Iterator iterator = icons.iterator(); iterator.hasNext();) {
				Image image = (Image) iterator.next();
				if (image.getWidth(null) > max){
					max = image.getWidth(null);
					smallIcon = ImageUtil.toBufferedImage(image);
				}
			}
		}
	}

	
	public final BufferedImage getSmallIcon(){
		return smallIcon;
	}

	
	protected static boolean hasMemory(){
		// True while the heap can still grow, or while more than 4 MiB is free in the current
		// heap.
		if (Runtime.getRuntime().maxMemory() != Runtime.getRuntime().totalMemory()) return true;
		if (Runtime.getRuntime().freeMemory() > 1024 * 1024 * 4) return true;
		return false;
	}
	

	public final Component getComponent() {
		return this;
	}


	// resizes the frame while the mouse is dragged from one of its borders
	void resizeByMouse(MouseEvent event){
		Rectangle bounds = getBounds();
		int right = bounds.x + bounds.width;
		int bottom = bounds.y + bounds.height;
		// Dragged edges follow the mouse while the opposite edges stay put. For example, with x
		// 100 and width 300 (right edge 400), dragging the left edge to 80 gives x 80 and width
		// 320.
		if (resizingLeft){
			bounds.x = event.getXOnScreen();
			bounds.width = right - bounds.x;
		}
		if (resizingRight){
			bounds.width = event.getXOnScreen() - bounds.x;
		}
		if (resizingTop){
			bounds.y = event.getYOnScreen();
			bounds.height = bottom - bounds.y;
		}
		if (resizingBottom){
			bounds.height = event.getYOnScreen() - bounds.y;
		}
		if (resizingLeft){
			if (resizingTop){
				setCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
			}else if (resizingBottom){
				setCursor(new Cursor(Cursor.SW_RESIZE_CURSOR));
			}else{
				setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
			}
		}else if (resizingRight){
			if (resizingTop){
				setCursor(new Cursor(Cursor.NE_RESIZE_CURSOR));
			}else if (resizingBottom){
				setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
			}else{
				setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
			}
		}else if (resizingTop){
			setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
		}else if (resizingBottom){
			setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
		}else{
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		
		// The new bounds are then pushed back inside the maximum window bounds.
		Rectangle maxBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		if (bounds.x < maxBounds.x) bounds.x = maxBounds.x;
		if (bounds.y < maxBounds.y) bounds.y = maxBounds.y;
		if (bounds.width + bounds.x > maxBounds.width) bounds.width = maxBounds.width - bounds.x;
		if (bounds.height + bounds.y > maxBounds.height) bounds.height = maxBounds.height - bounds.y;
		setBounds(bounds);
	}

	// shows a resize cursor while the mouse is within 5 pixels of a border
	void updateResizeCursor(MouseEvent event){
		// A point in two 5-pixel zones gets the diagonal cursor. Nothing changes while the frame
		// is not resizable.
		if (resizable){
			boolean left = event.getX() < 5;
			boolean right = event.getX() >= getWidth() - 5;
			boolean top = event.getY() < 5;
			boolean bottom = event.getY() >= getHeight() - 5;
			if (left){
				if (top){
					setCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
				}else if (bottom){
					setCursor(new Cursor(Cursor.SW_RESIZE_CURSOR));
				}else{
					setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
				}
			}else if (right){
				if (top){
					setCursor(new Cursor(Cursor.NE_RESIZE_CURSOR));
				}else if (bottom){
					setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
				}else{
					setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
				}
			}else if (top){
				setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
			}else if (bottom){
				setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
			}else{
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	void resetCursor(MouseEvent event){
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	// remembers which borders are grabbed when the mouse is pressed
	void startResize(MouseEvent event){
		resizingLeft = event.getX() < 5;
		resizingRight = event.getX() >= getWidth() - 5;
		resizingTop = event.getY() < 5;
		resizingBottom = event.getY() >= getHeight() - 5;
	}


	public void dispose() {
		disposed = true;
		// Hiding runs before the fields are cleared, because setVisible still needs the parent in
		// order to unsubscribe.
		if (isVisible()) setVisible(false);
		if (fadeTimer != null) fadeTimer.stop();
		if (captureTimer != null) captureTimer.stop();
		if (styleController != null) styleController.dispose();
		styleController = null;
		fullFramePanel = null;
		contentPanel = null;
		titleBar = null;
		booleanListeners = null;
		windowButtons = null;
		parent = null;
		backgroundImage = null;
		smallIcon = null;
		fadeTimer = null;
		captureTimer = null;
		super.dispose();
	}

	
}

/*
 * Holds a list of windows and routes painting and input to them. paint draws the background
 * colour, then tiled background image, then the subclass content, then each window in add order at
 * offset 0,0. Pointer events reach every window, which gets the inside or outside callback
 * according to isPointerInside. Key events go to the active control set through the
 * GraphicContainerListener callbacks, or to handleKey when none is active. Subclasses supply
 * paintContent, handleKey and updateFrame and call setSize so the background covers the right
 * area.
 */
package de.renlezo.generalclasses.gui.graphiccontrols;

public abstract class GraphicContainer implements GraphicContainerListener{
  /**
   * Filled only through addControl, in add order; the paint and pointer loops cast each entry to
   * GraphicWindow2.
   */
  private java.util.List controls = new java.util.ArrayList();
  private int width = 0;
  private int height = 0;
  private java.awt.Image backgroundImage = null;
  private java.awt.Color backgroundColor = null;
  /**
   * Target of key, key-release and typed-character events; while null, keys go to handleKey and
   * releases and characters are dropped.
   */
  private GraphicControl activeControl = null;
  
  protected final void setSize(int width, int height){
    this.width = width;
    this.height = height;
  }
  
  public final int getHeight() {
    return height;
  }
  
  public final int getWidth() {
    return width;
  }
  
  /**
   * Layers are drawn back to front: background, subclass content, then windows, so a window added
   * later covers one added earlier.
   */
  protected final void paint(java.awt.Graphics g){
    this.paintBackground(g);
    this.paintContent(g);
    java.util.Iterator i = this.controls.iterator();
    while (i.hasNext()){
      GraphicWindow2 p = (GraphicWindow2) i.next();
      p.paint(g, 0, 0);
    }
  }
  
  public abstract void paintContent(java.awt.Graphics g);

  public abstract void handleKey(Key key);
  
  /**
   * Every control gets a click callback: one kind when the point hits it and another when it
   * does not. Buttons other than left and right are ignored.
   */
  protected final void dispatchClick(int x, int y, MouseButton button){
    java.util.Iterator i = this.controls.iterator();
    while (i.hasNext()){
      GraphicWindow2 p = (GraphicWindow2) i.next();
      if (p.isPointerInside(x, y, 0, 0)){
        if (button == MouseButton.LEFT_BUTTON){p.onPointerClicked(x,y,0,0);}
        else if (button ==  MouseButton.RIGHT_BUTTON){p.onRightPointerClicked(x,y,0,0);}
      }else{
        if (button == MouseButton.LEFT_BUTTON){p.onPointerClickedOutside(x,y,0,0);}
        else if (button ==  MouseButton.RIGHT_BUTTON){p.onRightPointerClickedOutside(x,y,0,0);}
      }
    }
  }
  
  /**
   * After its move callback, every window also gets offsetChildren(0,0), whether the pointer was
   * inside it or not.
   */
  protected final void dispatchMove(int x, int y){
    java.util.Iterator i = this.controls.iterator();
    while (i.hasNext()){
      GraphicWindow2 p = (GraphicWindow2) i.next();
      if (p.isPointerInside(x, y, 0, 0)){
        p.onPointerMoved(x,y,0,0);
      }else{
        p.onPointerMovedOutside(x,y,0,0);
      }
      p.offsetChildren(0,0);
    }
  }
  
  protected final void dispatchPress(int x, int y, MouseButton button){
    java.util.Iterator i = this.controls.iterator();
    while (i.hasNext()){
      GraphicWindow2 p = (GraphicWindow2) i.next();
      if (p.isPointerInside(x, y,0,0)){
        if (button ==  MouseButton.LEFT_BUTTON){p.onPointerPressed(x,y,0,0);}
        else if (button ==  MouseButton.RIGHT_BUTTON){p.onRightPointerPressed(x,y,0,0);}
      }else{
        if (button ==  MouseButton.LEFT_BUTTON){p.onPointerPressedOutside(x,y,0,0);}
        else if (button ==  MouseButton.RIGHT_BUTTON){p.onRightPointerPressedOutside(x,y,0,0);}
      }
    }
  }
  
  protected final void dispatchRelease(int x, int y, MouseButton button){
    java.util.Iterator i = this.controls.iterator();
    while (i.hasNext()){
      GraphicWindow2 p = (GraphicWindow2) i.next();
      if (p.isPointerInside(x, y,0,0)){
        if (button ==  MouseButton.LEFT_BUTTON){p.onPointerReleased(x,y,0,0);}
        else if (button ==  MouseButton.RIGHT_BUTTON){p.onRightPointerReleased(x,y,0,0);}
      }else{
        if (button ==  MouseButton.LEFT_BUTTON){p.onPointerReleasedOutside(x,y,0,0);}
        else if (button ==  MouseButton.RIGHT_BUTTON){p.onRightPointerReleasedOutside(x,y,0,0);}
      }
    }
  }
  
  /**
   * The window is appended before setContainer is called, and its list position fixes its paint
   * and dispatch order.
   */
  public final void addControl(GraphicWindow2 control){
    this.controls.add(control);
    control.setContainer(this);
  }
  
  protected final void dispatchKey(Key key, KeyModifiers mod){
    if (this.activeControl != null){
      this.activeControl.onKeyPressed(key,mod);
    }else{
      handleKey(key);
    }
  }
  
  protected final void dispatchKeyRelease(Key key, KeyModifiers mod){
    if (this.activeControl != null){
      this.activeControl.onKeyReleased(key,mod);
    }
  }
  
  protected final void dispatchChar(char ch, KeyModifiers mod){
    if (this.activeControl != null){
      this.activeControl.onKeyTyped(ch,mod);
    }
  }
  
  /**
   * Called once per frame, before the frame is painted.
   */
  public abstract void updateFrame();

  /**
   * Makes the given control the key target and marks it focused; the focused flag of a previous
   * active control is left unchanged.
   */
  public final void onControlAdded(GraphicControl control) {
    this.activeControl = control;
    control.focused = true;
  }
  
  /**
   * Clears the key target whichever control is passed, so later keys fall back to handleKey.
   */
  public final void onControlRemoved(GraphicControl control) {
    this.activeControl = null;
    control.focused = false;
  }
  
  /**
   * Only a visible control becomes the key target; for a hidden one the active control stays as it
   * was.
   */
  public final void onControlFocused(GraphicControl control) {
    if (control.isVisible()){
      this.activeControl = control;
      return;
    }
    java.util.Iterator i  =  this.controls.iterator();
    while (i.hasNext()){
      GraphicControl control2 = (GraphicControl) i.next();
      if ((control2.selectable) && (control2.isVisible())){
        return;
      }
    }
  }
  
  public final void setBackgroundImage(java.awt.Image backgroundImage) {
    this.backgroundImage = backgroundImage;
  }
  
  public final void setBackgroundColor(java.awt.Color backgroundColor) {
    this.backgroundColor = backgroundColor;
  }
  
  /**
   * The colour fill covers width by height; the image is then tiled over it from the top-left
   * corner.
   */
  private void paintBackground(java.awt.Graphics g){
    if (this.backgroundColor != null){
      g.setColor(this.backgroundColor);
      g.fillRect(0, 0, this.width, this.height);
    }
    if (this.backgroundImage != null){
      int w = this.backgroundImage.getWidth(null);
      int h = this.backgroundImage.getHeight(null);
      // Example: width 100 and a 30 px image give 100/30+1 = 4, and the inclusive loop draws tiles
      // at x = 0, 30, 60, 90 and 120, past the right edge. A zero image width or height throws
      // ArithmeticException here.
      int rows = this.getWidth() / w  + 1;
      int cols = this.getHeight() / h + 1;
      for (int x = 0; x<= rows; x++){
        for (int y = 0; y<= cols; y++){
          g.drawImage(this.backgroundImage, x * w, y * h, null);
        }
      }
    }
  }

}

/*
 * A single-line text input that draws its text and, while focused, a caret after the text. Clicks
 * inside activate the field and clicks elsewhere deactivate it. Typed characters edit the text
 * only while focused: backspace removes the last character, Enter drops focus and calls clear() on
 * every registered Clearable, and other characters are appended up to maxLength. After each edit
 * the GraphicLabel passed in, if any, is asked to repaint.
 */
package de.renlezo.generalclasses.gui.graphiccontrols;

import de.renlezo.generalclasses.gui.graphicfont.GraphicFont;

public final class GraphicTextField extends GraphicControl {
  private java.awt.Image image =  null;
  private java.awt.Color color = java.awt.Color.red;
  /**
   * May be null; when set, its repaint is called after each edit.
   */
  private GraphicLabel repainter= null;
  /**
   * Negative means no length limit.
   */
  private int maxLength = -1;
  /**
   * Kept as given; nothing reads it.
   */
  private int mode = 0;
  /**
   * Clearable objects whose clear() runs when Enter is typed.
   */
  private java.util.List listeners = new java.util.ArrayList();
  
  public GraphicTextField(String name, int x, int y, int width, int height, String text, GraphicFont font, GraphicLabel repainter){
    this.name =  name;
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.text = text;
    this.font =  font;
    this.repainter =  repainter;
  }
  
  /**
   * The caret is drawn at the measured text width from the field's left edge: the image if one is
   * set, otherwise a bar in color that is letter-spacing wide and line height minus 2 tall, or 3
   * px wide without a font.
   */
  public final void paint (java.awt.Graphics g, int offsetX, int offsetY){
    this.paintBackground(g, offsetX, offsetY);
    this.drawText(this.x + 2, this.y + 2, this.x + this.width - 4, this.y + this.height - 4, offsetX, offsetY, this.text, g);
    
    if (this.focused){
      int textWidth = (this.font != null) ? this.font.getTextWidth(this.text) : 0;
      
      if (this.image != null){
        g.drawImage(this.image, this.x + offsetX + textWidth, this.y + offsetY, null);
      }else if (this.color != null){
        g.setColor(this.color);
        if (this.font != null){
          g.fillRect(this.x + offsetX + textWidth, this.y + offsetY + 1, this.font.getSpaceBetweenLetters(), this.font.getLineHeight() -2);
        }else{
          g.fillRect(this.x + offsetX + textWidth, this.y + offsetY + 1, 3, this.height -1 );
        }
      }
      
    }
    this.paintBorder(g, offsetX, offsetY);
    this.paintOverlay(g, offsetX, offsetY);        
  }
    
  /**
   * Clicks inside activate the field; an outside click deactivates it only if it is focused.
   */
  public final void onPointerClicked(int pointerX,int pointerY, int offsetX, int offsetY){
    super.onPointerClicked(pointerX, pointerY, offsetX, offsetY);
    if (this.isPointerInside(pointerX, pointerY, offsetX, offsetY)){
      this.activate();
    }else{
      if (this.focused){this.deactivate();}
    }
  }
  
  public final void onPointerClickedOutside(int pointerX, int pointerY, int offsetX, int offsetY){
    if (this.focused){this.deactivate();}
    super.onPointerClickedOutside(pointerX, pointerY, offsetX, offsetY);
  }
  
  /**
   * The text must not be null while focused. Shift is allowed, so capitals are appended; Ctrl, Alt
   * or Meta block appending.
   */
  public final void onKeyTyped (char ch, KeyModifiers modifiers) {
    super.onKeyTyped(ch,modifiers);
    if (this.focused){
      if (ch == '\b'){
        // Backspace on empty text leaves it empty.
        this.text =  this.text.length() >= 1 ? this.text.substring(0, this.text.length() - 1) : "";
        if (this.repainter != null){this.repainter.repaint();}
        // (char)-1 marks the character as already handled
        ch = (char)-1;
        if (this.repainter != null){this.repainter.repaint();}
      }
      // Enter drops focus and notifies listeners; the Enter character itself is not appended.
      if (ch == '\n'){ 
        this.focused = false;
        ch = (char)-1;
        if (this.repainter != null){this.repainter.repaint();}
        java.util.Iterator i =  this.listeners.iterator();
        while (i.hasNext()){
          Clearable q = (Clearable) i.next();
          q.clear();
        }
      }
      if ((!modifiers.isCtrlDown()) && (!modifiers.isAltDown()) && (!modifiers.isMetaDown()) && (ch != (char)-1)){
        // Example: maxLength 3 and text "abc" leave the text unchanged when 'd' is typed, though a
        // repaint is still requested.
        if ((this.maxLength< 0) || (this.text.length() < this.maxLength)){
          this.text += ch;
        }
        if (this.repainter != null){this.repainter.repaint();}
      }
    }
  }
  
  public final String getText() {
    return text;
  }
  
  public final void setText(String text) {
    this.text = text;
  }
  
  public final void addListener (Clearable listener){
    this.listeners.add(listener);
  }

  /**
   * The colour of the caret.
   */
  public final void setColor(java.awt.Color color){
    this.color = color;
  }

  public final void setMode(int mode){
    this.mode = mode;
  }
}

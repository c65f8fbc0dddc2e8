/*
 * A control that draws an optional image and a text line, both vertically centred. paint inherits
 * its background, border and overlay steps from GraphicControl. When there is no text, only the
 * image is drawn, optionally centred horizontally; otherwise the text box starts after the image
 * plus gap.
 */
package de.renlezo.generalclasses.gui.graphiccontrols;

import de.renlezo.generalclasses.gui.graphicfont.GraphicFont;

public final class GraphicImageLabel extends GraphicControl{

  protected java.awt.Image image = null;
  /**
   * Horizontal space in pixels between the image's right edge and the start of the text.
   */
  protected int gap = 0;
  private boolean centered=false;

  public GraphicImageLabel(String name, int x, int y, int width, int height, String text, GraphicFont font) {
    this.name = name;
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.text = text;
    this.font = font;
  }

  public final void setImage(java.awt.Image image) {
    this.image = image;
  }

  /**
   * Nothing, not even the background, is drawn while the label is hidden; border and overlay are
   * drawn last on every visible path.
   */
  public final void paint(java.awt.Graphics g, int offsetX, int offsetY){
    if (!this.isVisible()){return;}    
    this.paintBackground(g, offsetX, offsetY);

    // Without a font the text is assumed 10 px high for centring.
    int textHeight =  10;
    if (this.font != null){
      textHeight = this.font.getTextHeight(this.text);
    }
    
    // Example: height 30 and text height 10 give textY = 15 - 5 = 10.
    int textY = (this.height / 2) - textHeight / 2;
    if (this.image!= null){
      int yc = (this.height / 2) - (this.image.getHeight(null) / 2);
      // Null or empty text means image only: the method paints border and overlay and returns
      // early.
      if ((this.text == null) || (this.text.equals(""))) {
        if (!this.centered){
          g.drawImage(this.image, offsetX + this.x + 2, offsetY + this.y + yc, null);
        }
        else{
          // Example: width 100 and a 40 px image give xc = 30, so the image starts 32 px in, the 2
          // px inset included.
          int xc = (this.width - this.image.getWidth(null)) / 2;
          g.drawImage(this.image, offsetX + this.x + 2 + xc, offsetY + this.y + yc, null);
        }
        this.paintBorder(g, offsetX, offsetY);
        this.paintOverlay(g, offsetX, offsetY);
        return;
      }
      if (!this.centered){
        g.drawImage(this.image, offsetX + this.x + 2, offsetY + this.y + yc, null);
        // The text box runs from after the image and gap to 4 px inside the right and bottom
        // edges; both branches start it at the same x.
        this.drawTextBox(this.x + 2 + this.image.getWidth(null ) + this.gap, this.y + textY, this.x + this.width - 4, this.y + this.height - 4, offsetX, offsetY, this.text, this.centered, g);
      } else {
        int xc = (this.width - this.image.getWidth(null)) / 2;
        g.drawImage(this.image, offsetX + this.x + 2 + xc, offsetY + this.y + yc, null);
        this.drawTextBox(this.x + 2 + this.image.getWidth(null ) + this.gap, this.y + textY, this.x + this.width - 4, this.y + this.height - 4, offsetX, offsetY, this.text, this.centered, g);
      }
    }
    else{
      this.drawTextBox(this.x + 2, this.y + textY, this.x + this.width - 4, this.y + this.height - 4, offsetX, offsetY, this.text, this.centered, g);
    }
    this.paintBorder(g, offsetX, offsetY);
    this.paintOverlay(g, offsetX, offsetY);
  }
    
  public final void setCentered(boolean centered) {
    this.centered = centered;
  }
}

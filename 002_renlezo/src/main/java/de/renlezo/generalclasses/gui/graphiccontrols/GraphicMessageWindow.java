/*
 * A draggable message box, hidden until show, with an icon, a text line and an OK button as
 * children. show stores title, text and type, picks the title colour and icon, then buildChildren
 * rebuilds and resizes the children from the current text and icon. The OK button, and Space,
 * Escape or Enter without modifiers, lead to onClose.
 */
package de.renlezo.generalclasses.gui.graphiccontrols;

import java.awt.Color;

import de.renlezo.generalclasses.gui.graphicfont.GraphicFont;

public final class GraphicMessageWindow extends GraphicWindow2{
  private int messageType = 0;
  private java.awt.Image infoImage = null;
  private java.awt.Image errorImage = null;
  private java.awt.Image warningImage = null;
  private java.awt.Image iconImage = null;
  private ImageTextButton okButton = null;
  private GraphicImageLabel iconLabel = null;
  private GraphicImageLabel textLabel= null; 
  
  /**
   * Starts with zero size and empty text; buildChildren gives it a minimum 200 by 200 size at
   * once.
   */
  public GraphicMessageWindow(String name, int x, int y, int maxX, int maxY, GraphicFont font, java.awt.Image infoImage, java.awt.Image errorImage, java.awt.Image warningImage){
    super(name, x, y, 0, 0, "", font);
    this.selectable =  true;
    this.infoImage = infoImage;
    this.errorImage = errorImage;
    this.warningImage = warningImage;
    this.maxX = maxX;
    this.maxY = maxY;
    this.buildChildren();
    this.setDraggable(true);
    this.setVisible(false);
  }
  
  private final void buildChildren(){
    // Clearing first lets each show rebuild without piling up old children.
    this.clearChildren();
    int iconWidth = 0;
    int iconHeight = 0;
    if (this.iconImage != null){
      iconWidth = this.iconImage.getWidth(null);
      iconHeight = this.iconImage.getHeight(null);
    }
    int buttonWidth;
    int buttonHeight;
    int labelHeight;
    int labelWidth;
    if (this.font != null){
      buttonWidth = this.font.getTextWidth("OK") + 25;
      buttonHeight = this.font.getLineHeight() + 10;
      labelHeight = this.font.getLineHeight() + 3;
      labelWidth = this.font.getTextWidth(this.text) + 5;
    }else{
      buttonWidth = 60;
      buttonHeight = 10;
      labelWidth = 200;
      labelHeight = 10;
    }
    // Label, icon and two 10 px margins. Example: label 155 and icon 32 give 207, which passes the
    // 200 minimum.
    this.width = labelWidth + iconWidth + 10 + 10;
    this.width = Math.max(this.width,  200);
    // The icon label sits at (10,10); the text label starts 10 px to the right of it.
    this.iconLabel = new GraphicImageLabel(this.name + ".iconLabel", 10, 10, iconWidth, iconHeight, "", null);
    this.iconLabel.setImage(this.iconImage);
    this.textLabel = new GraphicImageLabel(this.name + ".textLabel", this.iconLabel.getX() + this.iconLabel.getWidth() + 10, 10, labelWidth, labelHeight, this.text, this.font);
    // The button is centred horizontally and placed 10 px below whichever label reaches lower.
    this.okButton = new ImageTextButton(this.name + ".okButton", this.width / 2 - buttonWidth / 2, Math.max(this.textLabel.getY() + this.textLabel.getHeight(), this.iconLabel.getY() + this.iconLabel.getHeight()) + 10, buttonWidth, buttonHeight, "OK", this.font);
    this.okButton.setBackgroundColor(java.awt.Color.GRAY);
    this.okButton.setBorderColor(java.awt.Color.DARK_GRAY);
    this.okButton.setBorderWidth(2);

    this.okButton.addListener(new ClickAdapter() {
      public final void onActivate(){
        GraphicMessageWindow.this.onOkClicked();
      }
    });
        // An exception from addChild is caught and dropped, and the sizing below still runs.
        try {
            this.addChild(this.okButton);
            this.addChild(this.iconLabel);
            this.addChild(this.textLabel);
        } catch (Exception ex) {

        }
    // Bottom of the lower label, then 10 px gap, the button height and 20 px of margin, at least
    // 200.
    this.height = Math.max(this.textLabel.getY() + this.textLabel.getHeight(), this.iconLabel.getY() + this.iconLabel.getHeight()) + 10 + buttonHeight + 10 + 10;
    this.height = Math.max(this.height, 200);
    this.okButton.setY(this.height - this.okButton.getWidth() - 10);
    this.setBorderColor(Color.DARK_GRAY);
    this.setBorderWidth(2);
  }
  
  /**
   * Must be called to make the window appear; each call rebuilds the children with the new text
   * and icon.
   */
  public final void show(String title, String text, int messageType){
    this.title = title;
    this.text = text;
    // Types other than 0, 1 and 2 become 0. Example: show("t", "x", 5) gives a red title and the
    // error image.
    this.messageType =  messageType ==0 ? 0 : messageType == 1 ? 1 : messageType == 2 ? 2 : 0;
    if (this.messageType ==  0){
      this.titleColor = java.awt.Color.RED;
      this.iconImage =  this.errorImage;
    }else if (this.messageType ==  2){
      this.titleColor = java.awt.Color.YELLOW;
      this.iconImage =  this.warningImage;
    }else if (this.messageType ==  1){
      this.titleColor = java.awt.Color.GRAY;
      this.iconImage =  this.infoImage;
    }else {
      this.titleColor = java.awt.Color.GRAY;
      this.iconImage = null;
    }
    this.buildChildren();
    this.setVisible(true);
  } 
  
  private final void onOkClicked(){
    System.out.println("GraphicMessageWindow.okButtonActionPerformed");
    this.onClose();
  }

  /**
   * Ignored while hidden; any held modifier blocks closing.
   */
  public final void handleKeyPressed(Key key, KeyModifiers mod){
    if (!this.isVisible()){ return; }
    if ((mod.isShiftDown()) || (mod.isCtrlDown()) || (mod.isAltDown()) || (mod.isMetaDown())){
    }else if ((key == Key.VK_SPACE) || (key == Key.VK_ESCAPE) || (key == Key.VK_ENTER)){ this.onOkClicked();}
  }  
}

/*
 * Builds a fixed strip along the bottom of the game area with a label, a text field and a Send
 * button, and passes typed chat text to the applet. Pressing Send and the field's clear callback
 * both run sendText. sendText hands the field's current text to SpaceLordApplet.sendChat and then
 * empties the field.
 */
package de.renlezo.spacelord.gui;

import de.renlezo.generalclasses.gui.graphiccontrols.Clearable;
import de.renlezo.generalclasses.gui.graphiccontrols.GraphicActionAdapter;
import de.renlezo.generalclasses.gui.graphiccontrols.GraphicImageLabel;
import de.renlezo.generalclasses.gui.graphiccontrols.GraphicTextField;
import de.renlezo.generalclasses.gui.graphiccontrols.GraphicWindow2;
import de.renlezo.generalclasses.gui.graphiccontrols.ImageTextButton;
import de.renlezo.generalclasses.gui.graphicfont.GraphicFont;

import java.awt.Color;

public final class ChatWindow extends GraphicWindow2 {
	private GraphicTextField chatField;
	
	private SpaceLordApplet applet;
	
	public ChatWindow(int gameWidth, int gameHeight, GraphicFont font, SpaceLordApplet applet, SpaceLordApplet errorApplet){
		// The strip is 30 pixels tall and as wide as the game, placed so its bottom edge meets the
		// game's bottom edge; for a 768-high game it starts at y 738.
		super("chatWindow", 0, gameHeight - 30, gameWidth, 30, gameWidth, gameHeight, "Chat", font);
		
		this.applet = applet;
		
		
		chatField = new GraphicTextField("chatTextField", 100, 3, gameWidth - 200, 20, "", font, null);
		chatField.setColor(Color.WHITE);
		chatField.setMode(1);
		
		ImageTextButton sendButton = new ImageTextButton("sendText", gameWidth - 70, 0, 50, 20, "Send", font);
		sendButton.addListener(new GraphicActionAdapter() {
			@Override
			public final void onActivate() {
				ChatWindow.this.sendText();
			}
		});
		// The field's Clearable callback also goes to sendText, so a clear signalled by the field
		// sends the text instead of only discarding it.
		chatField.addListener(new Clearable() {
			public final void clear() {
				ChatWindow.this.sendText();
			}
		});
		
		
		// Errors while adding children go to errorApplet, which need not be the applet that
		// receives the chat text.
		try {
			addChild(new GraphicImageLabel("chatlabel", 0, 0, 80, 25, "Chat:", font));
			addChild(chatField);
			addChild(sendButton);
		} catch (Exception e) {
			errorApplet.reportError("Could not add components to chat window", e);
		}
		
		
		
		this.setBackgroundColor(new Color(128, 128, 128, 64));
		setBackgroundImage(null);
		this.setVisible(true);
		this.setDraggable(false);
		setHeaderVisible(false);
	}
	
	/**
	 * The text is read before the field is emptied, and it is sent even when it is an empty
	 * string.
	 */
	private void sendText(){
		applet.sendChat(chatField.getText());
		chatField.setText("");
	}
	

}

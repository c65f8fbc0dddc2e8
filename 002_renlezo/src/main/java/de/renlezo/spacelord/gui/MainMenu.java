/*
 * Builds the game's start menu as one full-screen window over a space background: a logo, a
 * ship-image cursor, nine numbered menu rows and several hidden pop-up windows (help, about, two
 * connection windows and two warnings). Keyboard input reaches the menu through the main window's
 * key override, which calls handleKey. A mouse selection reaches it through each button's
 * onSelect, which calls selectMenuItem. Both paths share the selectedItem field, move the cursor
 * with updateCursor and then act through activateSelection. That method either starts a game on
 * gameApplet, shows a pop-up, or exits.
 */
package de.renlezo.spacelord.gui;

import de.renlezo.generalclasses.basics.ImageUtils;
import de.renlezo.generalclasses.basics.SpriteSheet;
import de.renlezo.generalclasses.gui.graphiccontrols.GraphicActionAdapter;
import de.renlezo.generalclasses.gui.graphiccontrols.GraphicContainer;
import de.renlezo.generalclasses.gui.graphiccontrols.GraphicImageLabel;
import de.renlezo.generalclasses.gui.graphiccontrols.GraphicWindow2;
import de.renlezo.generalclasses.gui.graphiccontrols.ImageTextButton;
import de.renlezo.generalclasses.gui.graphiccontrols.Key;
import de.renlezo.generalclasses.gui.graphiccontrols.KeyModifiers;
import de.renlezo.generalclasses.gui.graphicfont.GraphicFont;
import de.renlezo.spacelord.model.ImageCache;
import de.renlezo.spacelord.model.ImageKind;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public final class MainMenu extends GraphicContainer {
	private GraphicFont menuFont;
	private GraphicFont textFont;
	
	/**
	 * Only used to report failures while adding child controls; gameApplet supplies the screen
	 * size, applet mode and game start.
	 */
	private SpaceLordApplet applet;
	private SpaceLordApplet gameApplet;
	
	/**
	 * The server window is built with true and the client window with false; both receive this
	 * menu and are shown from rows 6 and 5 of activateSelection respectively.
	 */
	private ConnectionWindow clientMenu;
	private ConnectionWindow serverMenu;
	
	private GraphicWindow2 helpWindow, aboutWindow;
	/**
	 * Ranges over 1 to 9, the same numbers the menu buttons carry; row 0 is the plain "New Game:"
	 * label, so it can never be selected.
	 */
	private int selectedItem = 1; 
	
	private BufferedImage shipImage;
	private SpriteSheet animation;
	/**
	 * Index into animation, kept below its frame count by updateFrame.
	 */
	private int frameIndex = 0;
	
	private GraphicWindow2 mainWindow;
	
	private GraphicWindow2 networkWarning;
	private GraphicWindow2 quitWarning;
	
	private GraphicImageLabel cursorLabel;
	
	public MainMenu(GraphicFont menuFont, GraphicFont textFont, GraphicFont authorFont, SpaceLordApplet applet, SpaceLordApplet gameApplet){
		
		// The ship sprite is rotated by 90 degrees once here and reused as the cursor image.
		shipImage = ImageCache.getImage(ImageKind.SHIP_A);
		shipImage = ImageUtils.rotate(shipImage, 90);
		
		this.menuFont = menuFont;
		this.textFont = textFont;
		this.applet = applet;
		this.gameApplet = gameApplet;
		
		clientMenu = new ConnectionWindow(textFont, applet, false, gameApplet, this);
		clientMenu.setDraggable(true);
		
		serverMenu = new ConnectionWindow(textFont, applet, true, gameApplet, this);
		serverMenu.setDraggable(true);

		// The main window spans the whole game area, so every other control sits in its coordinate
		// space.
		mainWindow = new GraphicWindow2("mainWindow", 0, 0, gameApplet.getWidth(), gameApplet.getHeight(), gameApplet.getWidth(), gameApplet.getHeight(), "", null){

			@Override
			public void handleKeyPressed(Key key, KeyModifiers modifiers) {
				super.handleKeyPressed(key, modifiers);
				// Forwarding after the default handling is what lets arrow keys, space and enter
				// drive the menu while the main window has focus.
				forwardKeyEvent(key, modifiers);
			}
			
		};
		
		mainWindow.setHeaderVisible(false);
		addControl(mainWindow);
		mainWindow.setFillColor(Color.BLACK);
		mainWindow.setBackgroundImage(ImageCache.getImage(ImageKind.SPACE_BACKGROUND));
		
		setBackgroundColor(Color.GREEN);
		
		// These builders must run before the addChild calls below, because they fill the fields
		// those calls add. buildMenuButtons adds its own window straight to mainWindow, so
		// mainWindow has to exist first.
		buildHelpWindow();	
		buildAboutWindow();
		buildMenuButtons();
		buildNetworkWarning();
		buildQuitWarning();
		
		// The cursor sits at x 40, just left of the buttons at x 80; its y is set by updateCursor
		// rather than here.
		cursorLabel = new GraphicImageLabel("cursorLabel", 40, 10, 50, 50, "", null);
		cursorLabel.setImage(shipImage);
		
		GraphicImageLabel logoLabel = new GraphicImageLabel("logoLabel", 0, 15, gameApplet.getWidth(), 80, "", null);
		logoLabel.setCentered(true);
		logoLabel.setImage(ImageCache.getImage(ImageKind.LOGO));
		
		GraphicImageLabel authorLabel = new GraphicImageLabel("author", 310, 0, 120, 25, "Alex Sample's", authorFont);
		
		// If any addChild throws, the remaining children in this block are skipped; the error is
		// reported and construction continues.
		try{
			mainWindow.addChild(logoLabel);
			mainWindow.addChild(authorLabel);
			mainWindow.addChild(cursorLabel);
			mainWindow.addChild(clientMenu);
			mainWindow.addChild(serverMenu);
			mainWindow.addChild(helpWindow);
			mainWindow.addChild(aboutWindow);
			
			mainWindow.addChild(networkWarning);
			mainWindow.addChild(quitWarning);
			
		} catch (Exception e){
			applet.reportError("Could not add windows to main window", e);
		}
		
		// Places the cursor for the initial selection 1, i.e. at y 130.
		updateCursor();
	}
	
	private void buildNetworkWarning(){
		
		// Alpha 240 of 255 leaves the menu faintly visible behind the warning.
		Color color = new Color(128, 0, 0, 240);
		// Centred on the game area: for a width of 640 the x position is (640 - 500) / 2 = 70.
		networkWarning = new GraphicWindow2("networkWorksOnlyAsStandAloneWindow", (gameApplet.getWidth() - 500) / 2, (gameApplet.getHeight() - 180) / 2, 500, 180, gameApplet.getWidth(), gameApplet.getHeight(), "Netwok works only as stand alone application", textFont);
		networkWarning.setEnabled(true);
		networkWarning.setFillColor(color);
		networkWarning.setHeaderVisible(true);
		networkWarning.setBackgroundColor(color);
		networkWarning.setVisible(false);
		networkWarning.setDraggable(true);
		
		GraphicImageLabel problemLabel = new GraphicImageLabel("problemString", 10, 10, 480, 100, 
				"You can only play over a network when you download SpaceLord\nand start is on your computer as a stand-alone-application.\n(To start the program just double-click the '.jar'-file.)", textFont);
		
		// The button is anchored 30 pixels above the window's 180-pixel height: with a line height
		// of 20 it sits at y 130 and is 25 pixels tall.
		ImageTextButton okButton = new ImageTextButton("okButton", 10, 180 - textFont.getLineHeight() - 30, 60, textFont.getLineHeight() + 5, "OK", textFont);
		okButton.setBackgroundColor(new Color(128, 128, 128));

		okButton.addListener(new GraphicActionAdapter() {
			
			@Override
			public void onActivate() {
				super.onActivate();					
				// Hiding is the only action; the selection and cursor stay where they were.
				networkWarning.setVisible(false);
			}
			
		});		

		
		try{
			networkWarning.addChild(problemLabel);
			networkWarning.addChild(okButton);
		} catch (Exception e){
			applet.reportError("Could not add controls to about window", e);
		}
	}
	
	private void buildQuitWarning(){
		
		Color color = new Color(128, 0, 0, 240);
		quitWarning = new GraphicWindow2("quitWorksOnlyAsStandAloneWindow", (gameApplet.getWidth() - 500) / 2, (gameApplet.getHeight() - 180) / 2, 500, 180, gameApplet.getWidth(), gameApplet.getHeight(), "Quit is not possible inside a browser", textFont);
		quitWarning.setEnabled(true);
		quitWarning.setFillColor(color);
		quitWarning.setHeaderVisible(true);
		quitWarning.setBackgroundColor(color);
		quitWarning.setVisible(false);
		quitWarning.setDraggable(true);
		
		GraphicImageLabel problemLabel = new GraphicImageLabel("problemString", 10, 10, 480, 100, 
				"Quit does not work when you run SpaceLord inside a browser.\nJust close your browser or go to a different location\nwhen you want to quit playing...", textFont);
		
		ImageTextButton okButton = new ImageTextButton("okButton", 10, 180 - textFont.getLineHeight() - 30, 60, textFont.getLineHeight() + 5, "OK", textFont);
		okButton.setBackgroundColor(new Color(128, 128, 128));

		okButton.addListener(new GraphicActionAdapter() {
			
			@Override
			public void onActivate() {
				super.onActivate();					
				// Same pattern as the network warning: OK only hides this window.
				quitWarning.setVisible(false);
			}
			
		});		

		
		try{
			quitWarning.addChild(problemLabel);
			quitWarning.addChild(okButton);
		} catch (Exception e){
			applet.reportError("Could not add controls to about window", e);
		}
	}
	
	
	private ImageTextButton createMenuButton(int number, String text){
		// Rows are 40 pixels apart starting at y 90, so row 1 sits at y 130 and row 9 at y 450.
		// The trailing number is handed to the button and comes back through onSelect.
		ImageTextButton button = new ImageTextButton("buttonLine"+ number, 80, 90 + number * 40, 500, 40, text, menuFont, number);
		button.setCentered(false);
		button.setPadding(0);
		button.setHighlightColor(Color.YELLOW);
		button.setHighlightMode(1);
		button.addListener(new GraphicActionAdapter() {
			
			@Override
			public void onSelect(int number) {
				// A mouse selection takes the same path as the keyboard: it updates the cursor and
				// then activates immediately.
				selectMenuItem(number);
			}
			
		});
		
		return button;
	}
	
	private GraphicImageLabel createLabelLine(int number, String text){
		// Same geometry as a menu button but without a listener, so this row cannot trigger an
		// action.
		GraphicImageLabel label = new GraphicImageLabel("labelLine"+ number, 80, 90 + number * 40, 500, 40, text, menuFont);
		return label;
	}
	
	private void buildMenuButtons(){
		String menuButtonOffset = "   ";
		
		// No fill and no background image, so this full-size window only adds the buttons over
		// mainWindow's space background.
		GraphicWindow2 buttons = new GraphicWindow2("buttons", 0, 0, gameApplet.getWidth(), gameApplet.getHeight(), gameApplet.getWidth(), gameApplet.getHeight(), "", menuFont);
		buttons.setHeaderVisible(false);
		buttons.setFillColor(null);
		buttons.setBackgroundImage(null);
		
		try{
			// The order of these calls fixes the numbering: the label takes 0 and the nine buttons
			// take 1 to 9. activateSelection and the wrap limits in handleKey depend on that
			// order.
			int lineNumber = 0;
			buttons.addChild(createLabelLine(lineNumber++, "New Game:"));
			buttons.addChild(createMenuButton(lineNumber++, menuButtonOffset + "One Player vs. 1 Computer"));
			buttons.addChild(createMenuButton(lineNumber++, menuButtonOffset + "One Player vs. 2 Computers"));
			buttons.addChild(createMenuButton(lineNumber++, menuButtonOffset + "One Player vs. 3 Computers"));
			buttons.addChild(createMenuButton(lineNumber++, menuButtonOffset + "Two Players"));
			buttons.addChild(createMenuButton(lineNumber++, menuButtonOffset + "Two Players over Network (Server)"));
			buttons.addChild(createMenuButton(lineNumber++, menuButtonOffset + "Two Players over Network (Client)"));
			buttons.addChild(createMenuButton(lineNumber++, "Help"));
			buttons.addChild(createMenuButton(lineNumber++, "About"));
			buttons.addChild(createMenuButton(lineNumber++, "Quit"));
			
			mainWindow.addChild(buttons);
		} catch (Exception e){
			applet.reportError("Could not add menu-buttons", e);
		}
		
	}
	
	private void buildHelpWindow(){
		Color color = new Color(64, 64, 64, 240);
		helpWindow = new GraphicWindow2("helpWindow", (gameApplet.getWidth() - 600) / 2, 20, 600, 400, gameApplet.getWidth(), gameApplet.getHeight(), "Help", textFont);		
		helpWindow.setEnabled(true);
		helpWindow.setFillColor(color);
		helpWindow.setHeaderVisible(true);
		helpWindow.setBackgroundColor(color);
		helpWindow.setVisible(false);
		helpWindow.setDraggable(true);
		
		List<String> helpLines = new ArrayList<String>();
		helpLines.add("Controls:");
		helpLines.add("Player A: Cursor Keys for directions and space bar for fire\n");
		helpLines.add("Player B: 'A' for left, 'D' for right, 'W' to accelerate and '1' to fire");
		helpLines.add("");
		helpLines.add("Network games:");
		helpLines.add("Games over a network are only possible when the game is run as a stand-alone");
		helpLines.add("application and not inside a browser.  When you want to play over a network, you first");
		helpLines.add("need to find out your IP-Address and the IP-Address of the remove Computer.  Then both");
		helpLines.add("players should start the game.  One player should choose the option");
		helpLines.add("'Two Players over Network (Server)' and click on listen for clients.");
		helpLines.add("Then the second player should choose 'Two Players over Network (Client)', enter the IP-Address");
		helpLines.add("of the other player (server) and click on connect.");

		// Anchored near the bottom of the 400-pixel window, below the twelve help lines that end
		// around y 310.
		ImageTextButton okButton = new ImageTextButton("okButton", 10, 400 - textFont.getLineHeight() - 30, 60, textFont.getLineHeight() + 5, "OK", textFont);
		okButton.setBackgroundColor(new Color(0, 0, 255));

		okButton.addListener(new GraphicActionAdapter() {
			
			@Override
			public void onActivate() {
				super.onActivate();					
				hideHelp();
			}
			
		});		

		try{
			helpWindow.addChild(okButton);
		} catch (Exception e){
			applet.reportError("Could not add controls to about window", e);
		}
		
		try{
			// One label per entry, 25 pixels apart; an empty entry still takes a row and acts as a
			// blank spacer line.
			for (int i = 0; i < helpLines.size(); i++){
				GraphicImageLabel helpLabel = new GraphicImageLabel("helpString" + i, 10, 10 + 25*i, 580, 25, helpLines.get(i), textFont);
				helpWindow.addChild(helpLabel);
			}
		} catch (Exception e){
			applet.reportError("Could not add controls to about window", e);
		}
	}
	
	private void buildAboutWindow(){
		Color color = new Color(64, 64, 64, 240);
		aboutWindow = new GraphicWindow2("aboutWindow", (gameApplet.getWidth() - 300) / 2, (gameApplet.getHeight() - 180) / 2, 300, 180, gameApplet.getWidth(), gameApplet.getHeight(), "About", textFont);
		aboutWindow.setEnabled(true);
		aboutWindow.setFillColor(color);
		aboutWindow.setHeaderVisible(true);
		aboutWindow.setBackgroundColor(color);
		aboutWindow.setVisible(false);
		aboutWindow.setDraggable(true);
		
		GraphicImageLabel aboutText = new GraphicImageLabel("aboutString", 10, 10, 300, 100, "Space Lord\nVersion 2.0.0\n2006, 2007 by Alex Sample\nhttp://www.spacegames.example", textFont);
		
		ImageTextButton okButton = new ImageTextButton("okButton", 10, 180 - textFont.getLineHeight() - 30, 60, textFont.getLineHeight() + 5, "OK", textFont);
		okButton.setBackgroundColor(new Color(0, 0, 255));

		okButton.addListener(new GraphicActionAdapter() {
			
			@Override
			public void onActivate() {
				super.onActivate();					
				hideAbout();
			}
			
		});		

		try{
			aboutWindow.addChild(aboutText);
			aboutWindow.addChild(okButton);
		} catch (Exception e){
			applet.reportError("Could not add controls to about window", e);
		}
	}
	
	
	
	@Override
	public void updateFrame() {
		// Wraps frameIndex back to 0 when it reaches the frame count; nothing advances while no
		// sprite sheet is set.
		if (animation != null){
			frameIndex++;
			if (frameIndex >= animation.getFrameCount()){
				frameIndex = 0;
			}
		}
	}
	

	@Override
	public void paintContent(Graphics g) {
	}
	
	private void updateCursor(){		
		// Lines up with the button rows: 40 + 50 + 40 * n equals the row formula 90 + 40 * n, so
		// item 3 puts the cursor at y 210.
		cursorLabel.setY(40 + 50 + 40 * selectedItem);
	}

	@Override
	public void handleKey(Key key) {
		if (key == Key.VK_CURSOR_UP){
			// Moving up from item 1 wraps round to item 9, the last button row.
			selectedItem--;
			if (selectedItem < 1){
				selectedItem = 9;
			}
			updateCursor();
		} else if (key == Key.VK_CURSOR_DOWN){
			// Moving down from item 9 wraps round to item 1.
			selectedItem++;
			if (selectedItem > 9){
				selectedItem = 1;
			}
			updateCursor();
		} else if (key == Key.VK_SPACE || key == Key.VK_ENTER){
			activateSelection();
		}
	}
	
	private void activateSelection(){
		// Rows 1 to 3 differ only in the last argument, which is one less than the number of
		// computer opponents named on the button (0, 1, 2).
		if (selectedItem == 1){			
			gameApplet.startGame(false, true, true, 0);
		} else if (selectedItem == 2){			
			gameApplet.startGame(false, true, true, 1);
		} else if (selectedItem == 3){			
			gameApplet.startGame(false, true, true, 2);
		} else if (selectedItem == 4){			
			// Row 4 passes false as the third argument, unlike the three computer-opponent rows.
			gameApplet.startGame(false, true, false, 0);
		} else if (selectedItem == 5){
			// running inside a browser: network is not available
			if (gameApplet.isAppletMode()){
				showNetworkWarning();
			} else {
				serverMenu.setVisible(true);
			}
		} else if (selectedItem == 6){
			// The client row applies the same applet-mode check as the server row and opens the
			// client connection window only outside applet mode.
			if (gameApplet.isAppletMode()){
				showNetworkWarning();
			} else {
				clientMenu.setVisible(true);
			}
		} else if (selectedItem == 7){
			showHelp();
		} else if (selectedItem == 8){
			showAbout();
		} else if (selectedItem == 9){
			// Quitting ends the program only outside applet mode; inside a browser it shows the
			// warning window instead.
			if (gameApplet.isAppletMode()){
				quitWarning.setVisible(true);
			} else {
				SpaceLordApplet.exitProgram();
			}
		}
	}
	
	private void showHelp(){
		helpWindow.setVisible(true);
	}
	
	private void showAbout(){
		aboutWindow.setVisible(true);
	}
	
	
	/**
	 * Public entry for starting a game from outside this class, with the second and third
	 * arguments false and 0 as the last argument; the connection windows hold a reference to this
	 * menu.
	 */
	public void startGame(boolean networkGame){
		gameApplet.startGame(networkGame, false, false, 0);
	}

	private void hideHelp(){
		helpWindow.setVisible(false);
	}
	
	private void hideAbout(){
		aboutWindow.setVisible(false);
	}
	
	private void selectMenuItem(int number){
		// The number comes from the button's onSelect and uses the same 1 to 9 range as the
		// keyboard navigation.
		this.selectedItem = number;
		updateCursor();
		activateSelection();
	}
	
	private void forwardKeyEvent(Key key, KeyModifiers modifiers){
		// The modifiers are dropped; handleKey only looks at the key itself.
		handleKey(key);
	}
	
	private void showNetworkWarning(){
		networkWarning.setVisible(true);
	}
	

}

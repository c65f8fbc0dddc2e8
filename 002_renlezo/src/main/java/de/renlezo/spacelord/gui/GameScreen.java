/*
 * Holds the running match: a World of ships and rocks that is stepped in updateFrame, painted in
 * paintContent and rebuilt whenever a round ends. As networked host (input enabled, connected, not
 * spectating), it applies local keys to ship 0, steps the world once per received client command
 * and sends the new state; remote input reaches ship 1 through applyClientCommand. When a game
 * state arrives, receiveGameState swaps in the received world and answers with the local key
 * state. In spectator mode it steps every second frame, driving ship 1 from keys or the autopilot.
 * Round wins and a timed chat line are drawn over the world.
 */
package de.renlezo.spacelord.gui;

import de.renlezo.generalclasses.gui.graphiccontrols.GraphicApplet;
import de.renlezo.generalclasses.gui.graphiccontrols.GraphicContainer;
import de.renlezo.generalclasses.gui.graphiccontrols.Key;
import de.renlezo.generalclasses.gui.graphicfont.GraphicFont;
import de.renlezo.spacelord.model.AnimationCache;
import de.renlezo.spacelord.model.AnimationKind;
import de.renlezo.spacelord.model.Autopilot;
import de.renlezo.spacelord.model.ImageCache;
import de.renlezo.spacelord.model.ImageKind;
import de.renlezo.spacelord.model.PlayerInput;
import de.renlezo.spacelord.model.Rock;
import de.renlezo.spacelord.model.Ship;
import de.renlezo.spacelord.model.Sprite;
import de.renlezo.spacelord.model.World;

import java.awt.Color;
import java.awt.Graphics;
import java.util.List;

public final class GameScreen extends GraphicContainer{
	private World world;

	
	private GraphicFont bigFont;
	private GraphicFont smallFont;
	private GraphicFont labelFont;
	
	private SpaceLordApplet applet;
	private GraphicApplet keyboard;
	
	/**
	 * Set after each host step and cleared by applyClientCommand, so the host advances the world
	 * only once per received client command.
	 */
	private boolean actionDone = false;
	private boolean inputEnabled = true;
	
	private SpaceLordApplet netApplet;
	
	/**
	 * Number of rocks created by every resetGame; it is also passed to the World constructor.
	 */
	private int rockCount = 30;
	private long lastMoveTime = 0;
	private boolean spectating = false;
	
	private Autopilot aiController = null;
	/**
	 * Round wins: index 0 for player A, whose ship is built with flag true, and index 1 for player
	 * B.
	 */
	private int victories[] = new int[2];
	
	private String receivedText = null;
	/**
	 * Frames left before receivedText is dropped; showText sets it to 100, so a chat line stays
	 * for 100 updateFrame calls.
	 */
	private int textTimer = 100;
	
	private ChatWindow chatWindow;
	/**
	 * Extra SHIP_B ships added beyond the first enemy; applyAiInput drives them as ships 2 and up.
	 */
	private int opponentCount = 1;
	/**
	 * Toggled on each spectator frame, so the local game steps on every second updateFrame call.
	 */
	private boolean skipFrame = false;
	
	public GameScreen(GraphicFont bigFont, GraphicFont smallFont, GraphicFont labelFont, SpaceLordApplet graphicsApplet, GraphicApplet keyboard, SpaceLordApplet netApplet){
		this.bigFont = bigFont;
		this.smallFont = smallFont;
		this.labelFont = labelFont;
		this.applet = graphicsApplet;
		this.keyboard = keyboard;
		this.netApplet = netApplet;
		
		// The chat strip is sized from netApplet and added as a child control of this screen.
		chatWindow = new ChatWindow(netApplet.getWidth(), netApplet.getHeight(), smallFont, netApplet, graphicsApplet);
		this.addControl(chatWindow);
		
		this.resetGame();

		victories[0] = 0;
		victories[1] = 0;
		
		
		
		setBackgroundImage(ImageCache.getImage(ImageKind.SPACE_BACKGROUND));
	}
	

	public final void resetGame(){
		
		
		// Each round gets a fresh World sized from the keyboard applet's real dimensions, so
		// nothing from the previous round carries over.
		world = new World(keyboard.getRealWidth(), keyboard.getRealHeight(), AnimationCache.getAnimation(AnimationKind.EXPLOSION), rockCount);
		
		Ship enemyShip = null;
		try{
			Ship ship = new Ship(ImageKind.SHIP_A, world.getWidth(), world.getHeight(), true);
			world.addShip(ship);
			// Each coordinate is uniform over the world; for example, Math.random() returning 0.5
			// on a 1024-wide world gives x 512.
			ship.setPosition((int)(Math.random() * world.getWidth()), (int)(Math.random() * world.getHeight()));
			
			enemyShip = new Ship(ImageKind.SHIP_B, world.getWidth(), world.getHeight(), false);
			enemyShip.setPosition((int)(Math.random() * world.getWidth()), (int)(Math.random() * world.getHeight()));
			world.addShip(enemyShip);
		}catch(Exception e){
			applet.reportError("Could not load ship images", e);
		}
		
		try{
			for(int i = 0; i < rockCount; i++){
				Rock rock = new Rock(ImageKind.ROCK, world.getWidth(), world.getHeight());
				rock.setPosition((int)(Math.random() * world.getWidth()), (int)(Math.random() * world.getHeight()));
				// Drifts at speed 2 or 3.
				rock.steerTowards((int)(Math.random() * 2.0) + 2);
				world.addRock(rock);
			}
		}catch(Exception e){
			applet.reportError("Could not create rocks", e);
		}
		
		try{
			for(int i = 0; i < opponentCount; i++){
				Ship extraShip = new Ship(ImageKind.SHIP_B, world.getWidth(), world.getHeight(), false);
				extraShip.setPosition((int)(Math.random() * world.getWidth()), (int)(Math.random() * world.getHeight()));
				// Extra ships take the first enemy's ship number, so they play for the same side.
				extraShip.setShipNumber(enemyShip.getShipNumber());
				world.addShip(extraShip);
			}
		}catch(Exception e){
			applet.reportError("Could not create extra ships", e);
		}
	}


	public final void setInputEnabled(boolean enable){
		this.inputEnabled = enable;
	}
	
	public final void setSpectating(boolean isSpectator){
		this.spectating = isSpectator;
		this.chatWindow.setVisible(!spectating);
	}

	/**
	 * Synchronized like applyClientCommand, which comes from the network thread, so the world is
	 * never changed while it is stepped or painted.
	 */
	@Override
	public final synchronized void updateFrame(){
		// Black while playing; dark gray while waiting for a network peer outside spectator mode.
		this.setBackgroundColor(Color.BLACK);
		if (!netApplet.isConnected() && !spectating){
			this.setBackgroundColor(Color.DARK_GRAY);
		}
		// Escape only switches the applet's frame callback back to the main menu; this world is
		// left as it is.
		if (keyboard.isKeyDown(Key.VK_ESCAPE)){
			netApplet.showMenu();
		}
		
		try{
			// Host path: keys drive ship 0, but the step runs only while actionDone is false, i.e.
			// once after each applyClientCommand, and the resulting world is sent straight away.
			if (inputEnabled && (netApplet.isConnected() && !spectating)){
				if (System.currentTimeMillis() - lastMoveTime >= 0){
					lastMoveTime = System.currentTimeMillis();
					if (!actionDone){
						if (keyboard.isKeyDown(Key.VK_CURSOR_LEFT)){
							this.world.rotateShipLeft(0);
						}
						if (keyboard.isKeyDown(Key.VK_CURSOR_RIGHT)){
							this.world.rotateShipRight(0);
						}
						if (keyboard.isKeyDown(Key.VK_CURSOR_UP)){
							this.world.accelerateShip(0);
						}
						if (keyboard.isKeyDown(Key.VK_SPACE)){
							this.world.fireShip(0);
						}
						actionDone = true;
						world.moveObjects();
						world.update();
						sendGameState();
					}
				}
			}else if (spectating){
				// Spectator path: ship 0 uses the arrow keys and space; ship 1 uses A, D, W and 1
				// unless an autopilot is set, in which case applyAiInput steers ship 1 and the
				// extra ships.
				if (!skipFrame){

					if (keyboard.isKeyDown(Key.VK_CURSOR_LEFT)){
						this.world.rotateShipLeft(0);
					}
					if (keyboard.isKeyDown(Key.VK_CURSOR_RIGHT)){
						this.world.rotateShipRight(0);
					}
					if (keyboard.isKeyDown(Key.VK_CURSOR_UP)){
						this.world.accelerateShip(0);
					}
					if (keyboard.isKeyDown(Key.VK_SPACE)){
						this.world.fireShip(0);
					}
					if (aiController == null){
						if (keyboard.isKeyDown(Key.VK_A)){
							this.world.rotateShipLeft(1);
						}
						if (keyboard.isKeyDown(Key.VK_D)){
							this.world.rotateShipRight(1);
						}
						if (keyboard.isKeyDown(Key.VK_W)){
							this.world.accelerateShip(1);
						}
						if (keyboard.isKeyDown(Key.VK_1)){
							this.world.fireShip(1);
						}
					}else{
						applyAiInput();
					}
					world.moveObjects();
					world.update();
					skipFrame = true;
				}else{
					skipFrame = false;
				}
			}
			
		}catch(Exception e){
			applet.reportError("Could not update", e);
		}
		// A finished round counts for player A if a true-flag ship remains, otherwise for B if a
		// false-flag ship remains; if neither remains, nobody scores. Only the host sends the new
		// scores, and then the world is rebuilt.
		if (world.isGameOver()){
			if (world.hasShip(true)){
				victories[0]++;
			}else if (world.hasShip(false)){
				victories[1]++;
			}
			if (inputEnabled && (netApplet.isConnected() && !spectating)){
				this.sendNewGame(victories[0], victories[1]);
			}
			this.resetGame();
		}
		
		// Counts the chat display down; at 0 the text is cleared and the timer stays at 0 until
		// showText is called again.
		if (textTimer > 0){
			textTimer--;
			if (textTimer == 0){
				receivedText = null;
			}
		}
	}

	/**
	 * One Autopilot is reused for every ship: each updateTarget call, given a ship index and 0,
	 * refreshes the flags read right after it. Those flags must be read before the next call
	 * overwrites them, first for ship 1 and then for ships 2 and up.
	 */
	private void applyAiInput() {
		//for the player
		aiController.updateTarget(world, 1, 0);
		if (aiController.isTurnLeft()){
			this.world.rotateShipLeft(1);
		}
		if (aiController.isTurnRight()){
			this.world.rotateShipRight(1);
		}
		if (aiController.isTargetFar()){
			this.world.accelerateShip(1);
		}
		if (aiController.isFiring()){
			this.world.fireShip(1);
		}

		for(int i = 0; i < opponentCount; i++){
			//for enemies
			aiController.updateTarget(world, i+2, 0);
			if (aiController.isTurnLeft()){
				this.world.rotateShipLeft(i+2);
			}
			if (aiController.isTurnRight()){
				this.world.rotateShipRight(i+2);
			}
			if (aiController.isTargetFar()){
				this.world.accelerateShip(i+2);
			}
			if (aiController.isFiring()){
				this.world.fireShip(i+2);
			}
		}
	}

	private void sendNewGame(int victoriesA, int victoriesB) {
		netApplet.sendNewGameCommand(victoriesA, victoriesB);
	}
	
	/**
	 * Applies the remote player's input to ship 1 and clears actionDone, which lets the next host
	 * updateFrame take exactly one step.
	 */
	public final synchronized void applyClientCommand(PlayerInput clientCommand) {
		if (clientCommand.isThrust()){
			this.world.accelerateShip(1);
		}
		if (clientCommand.isRight()){
			this.world.rotateShipRight(1);
		}
		if (clientCommand.isLeft()){
			this.world.rotateShipLeft(1);
		}
		if (clientCommand.isFire()){
			this.world.fireShip(1);
		}
		
		actionDone = false;
	}

	@Override
	public final void handleKey(final Key key){
	}

	@Override
	public final synchronized void paintContent(Graphics g){
		// Sprites are drawn centred on their position by offsetting half their width and height;
		// dead ones are skipped.
		List<Sprite> objects = world.getObjects();
		for (Sprite sprite : objects) {
			if (!sprite.isDead()){
				g.drawImage(sprite.getImage(), sprite.getX() - sprite.getWidth() / 2, sprite.getY() - sprite.getHeight() / 2, null);
			}
		}

		labelFont.drawText(55, 5, 800, 300, "Player A", g);
		smallFont.drawText(55, 20, 800, 300, "Victories: " + victories[0], g);
		
		labelFont.drawText(600, 5, 800, 300, "Player B", g);
		smallFont.drawText(600, 20, 800, 300, "Victories: " + victories[1], g);
		try{
			smallFont.drawText(55, 35, 800, 300, "Shield:", g);
			smallFont.drawText(600, 35, 800, 300, "Shield:", g);
			// Player B's bar is drawn only when there are no extra opponents, and it uses ship 1's
			// energy.
			drawShieldBar(g, world.getShipEnergy(0), 115, 40);
			if (this.opponentCount == 0){
				drawShieldBar(g, world.getShipEnergy(1), 660, 40);
			}
		}catch(Exception e){
			applet.reportError("Could not draw shield!", e);
		}
		
		// A half-transparent banner covers a band from y 280 while waiting for a peer outside
		// spectator mode.
		if (!netApplet.isConnected() && !spectating){
			g.setColor(new Color(0, 0, 0, 128));
			g.fillRect(0, 280, netApplet.getWidth(), bigFont.getLineHeight() + 40);
			g.setColor(Color.BLUE);
			bigFont.drawCenteredText(0, 300, netApplet.getWidth(), netApplet.getHeight(), "Waiting for Client to connect...", g);
		}
		
		if (receivedText != null){
			smallFont.drawText(0, netApplet.getHeight() - 50, netApplet.getWidth(), netApplet.getHeight(), "Received text: " + receivedText, g);
		}
	}
	
	private void sendGameState() {
		netApplet.sendGameState(world);
	}

	/**
	 * The received world replaces the local one wholesale. The local arrow and space keys at that
	 * moment go back as one PlayerInput.
	 */
	public final void receiveGameState(World newGameState){
		this.world = newGameState;
		
		//the client calculates the commands and send them to the server, not each shipstate
		PlayerInput clientCommand = new PlayerInput();

		if (keyboard.isKeyDown(Key.VK_CURSOR_LEFT)){
			clientCommand.setLeft(true);
		}
		if (keyboard.isKeyDown(Key.VK_CURSOR_RIGHT)){
			clientCommand.setRight(true);
		}
		if (keyboard.isKeyDown(Key.VK_CURSOR_UP)){
			clientCommand.setThrust(true);
		}
		if (keyboard.isKeyDown(Key.VK_SPACE)){
			clientCommand.setFire(true);
		}
		netApplet.sendClientCommand(clientCommand);
	}
	/**
	 * Energy must lie in 0..1, because AWT's float Color constructor throws
	 * IllegalArgumentException outside that range; paintContent catches and reports it. Energy 0.8
	 * gives colour (0, 0.8, 0.5), while 0.25 gives (1, 0.5, 0.5). The fill width is energy times
	 * 98, so 0.5 fills 49 pixels inside the 100 by 10 frame.
	 */
	private static void drawShieldBar(Graphics g, float energy, int x, int y){
		g.setColor(Color.DARK_GRAY);
		g.fillRect(x, y, 100, 10);
		if (energy > 0.5){
			g.setColor(new Color(0, energy, 0.5f));
		}else{
			g.setColor(new Color(1.0f, energy * 2, 0.5f));
		}
		g.fillRect(x + 1, y + 1, (int)(energy * 98.0), 8);
		g.setColor(Color.WHITE);
		g.drawRect(x, y, 100, 10);
	}
	/**
	 * Only adopts the scores sent by the host; the world is not reset here.
	 */
	public final void startNewGame(int victoriesA, int victoriesB) {
		this.victories[0] = victoriesA;
		this.victories[1] = victoriesB;
		System.out.println("GameScreen.java.newGameCommandDataReceived_DEV:new game!!!");
	}
	public final void showText(String text) {
		this.receivedText = text;
		this.textTimer = 100;
	}
	/**
	 * Enabling creates a fresh Autopilot; disabling drops it, so spectator mode reads A, D, W and
	 * 1 for ship 1.
	 */
	public final void setAiController(boolean enabled) {
		aiController = enabled ? new Autopilot() : null;
	}
	/**
	 * Takes effect at the next resetGame, which reads it when creating extra ships.
	 */
	public final void setOpponentCount(int opponentCount) {
		this.opponentCount = opponentCount;
	}
	public final void resetVictories() {
		victories[0] = 0;
		victories[1] = 0;
	}
}

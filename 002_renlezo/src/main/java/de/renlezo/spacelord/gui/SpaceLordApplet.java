/*
 * Loads fonts, images and animations, builds the message window, game screen and main menu, and
 * uses setCallback to switch which of the menu or the screen receives frames. It owns the one
 * socket connection and routes received messages by command name: chat text, game state, new-round
 * scores and client input. Each is decoded here and handed to GameScreen. Game-state and
 * client-input sends first drop any still-queued message of the same kind, so only the newest one
 * waits to go out. Errors are printed and shown in the message window.
 */
package de.renlezo.spacelord.gui;

import de.renlezo.generalclasses.basics.ByteUtil;
import de.renlezo.generalclasses.gui.graphiccontrols.GraphicApplet;
import de.renlezo.generalclasses.gui.graphiccontrols.GraphicContainer;
import de.renlezo.generalclasses.gui.graphiccontrols.GraphicMessageWindow;
import de.renlezo.generalclasses.gui.graphicfont.GraphicFont;
import de.renlezo.generalclasses.net.SocketConnection;
import de.renlezo.spacelord.model.AnimationCache;
import de.renlezo.spacelord.model.AnimationKind;
import de.renlezo.spacelord.model.ImageCache;
import de.renlezo.spacelord.model.PlayerInput;
import de.renlezo.spacelord.model.World;

import java.awt.Color;
import java.awt.Graphics;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.URL;

import javax.swing.JOptionPane;

public class SpaceLordApplet extends GraphicApplet {
	private GraphicFont blueFont;
	private GraphicFont yellowFont;
	private GraphicFont redFont;
	private GameScreen gameScreen;
	private MainMenu mainMenu;
	private GraphicMessageWindow messageWindow;
	private SocketConnection connection;
	private boolean siteCheckEnabled = true;
	
	/**
	 * Set by init when the code base fails the address check; drawScene then paints only a notice,
	 * and the menu and screen are no longer called.
	 */
	private boolean offSite = false;
	/**
	 * True while the game runs inside a browser, where network games and Quit are not possible.
	 * The stand-alone start sets it to false.
	 */
	private boolean appletMode = true;
	
	public SpaceLordApplet(){
		super(20, false, 1024, 768, 1024, 768);
		
		try{
			// All three fonts load the same image and data files, then each gets its own colour
			// and scale. A load failure shows a modal dialog, and construction continues with that
			// field still null.
			blueFont = new GraphicFont(findResource("font/3DFont_004.png"), findResource("font/3DFont_004.dat"));
			blueFont.colorize(Color.BLUE);
			blueFont.scale(0.6);
			yellowFont = new GraphicFont(findResource("font/3DFont_004.png"), findResource("font/3DFont_004.dat"));
			yellowFont.colorize(Color.YELLOW);
			yellowFont.scale(0.3);
			redFont = new GraphicFont(findResource("font/3DFont_004.png"), findResource("font/3DFont_004.dat"));
			redFont.colorize(Color.RED);
			redFont.scale(0.3);
		}catch(Exception e){
			showLoadError("Could not load fonts!", e);
		}
		try{
			ImageCache.loadImages();
		}catch(Exception e){
			showLoadError("Could not load images!", e);
		}
		try{
			AnimationCache.loadAnimations();
		}catch(Exception e){
			showLoadError("Could not load animations!", e);
		}

		messageWindow = new GraphicMessageWindow("messageWindow", 50, 120, getWidth(), getHeight(), blueFont, null, null, null);
		
		// This applet fills the graphics, keyboard and network roles of the game screen.
		gameScreen = new GameScreen(blueFont, yellowFont, redFont, this, this, this);
		mainMenu = new MainMenu(blueFont, yellowFont, redFont, this, this);

 		// The menu receives frames first; startGame and showMenu switch between it and the game
 		// screen.
 		this.setCallback(mainMenu);
		this.addObject(messageWindow);
	}
	
	private URL findResource(String resourceName) {
		ClassLoader classLoader = this.getClass().getClassLoader();
		// Returns null when the resource is not on the class path.
		return classLoader.getResource(resourceName); 
	}

	private void showLoadError(String message, Exception e) {
		e.printStackTrace();
		JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	
	@Override
	public final void drawScene(Graphics g){
		// Off site, the whole area is blanked and a notice is drawn; otherwise this method paints
		// nothing.
		if (offSite){
			g.setColor(Color.BLACK);
			g.fillRect(0, 0, this.getRealWidth(), this.getRealHeight());
			blueFont.drawText(10, 10, this.getRealWidth(), this.getRealHeight() - 10, "SpaceLord may only be run at \nhttp://www.game-site.example!", g);
		}
	}
	
	
	public final void reportError(String message, Exception e){
		e.printStackTrace();
		messageWindow.show("Program error", message, 0);		
	}

	public final void reportException(Exception e){
		e.printStackTrace();
		messageWindow.show("Program error", e.getMessage(), 0);
	}
	
	public final void reportMessage(String text){
		messageWindow.show("Program error", text, 0);
	}
	

	public static void exitProgram() {
		System.exit(0);
	}
	
	/**
	 * The opponent count is set before resetGame because resetGame reads it to create extra ships.
	 * Scores are zeroed before the game screen takes over frames.
	 */
	public final void startGame(boolean inputEnabled, boolean spectating, boolean aiEnabled, int opponents){
		gameScreen.setOpponentCount(opponents);
		
		gameScreen.resetGame();
		gameScreen.setInputEnabled(inputEnabled);
		gameScreen.setSpectating(spectating);
		gameScreen.setAiController(aiEnabled);
		gameScreen.resetVictories();

		this.setCallback(gameScreen);
	}
	
	/**
	 * Any open connection is stopped first. A failure is rethrown wrapped, so ConnectionWindow
	 * reports it and stays open.
	 */
	public final void connect(int port, String ip, boolean listenAsServer) throws Exception{
		if (connection != null && connection.isConnected()){
			connection.stop();
		}
		try{
			connection = new SocketConnection(port, ip, this, null, listenAsServer, this);
			connection.setTimeout(10);
		}catch(Exception e){
			throw new Exception("Could not establish connection!", e);
		}
	}
	
	/**
	 * Command names not listed here are ignored.
	 */
	public final void onDataReceived(String command, byte[] data) {
		if (command.equals("t")){
			receiveChat(data);
		}else if (command.equals("g")){
			receiveGameState(data);
		}else if (command.equals("n")){
			receiveNewGame(data);
		}else if (command.equals("ccmd")){
			receiveClientCommand(data);
		}
	}
	
	private void receiveChat(byte[] data){
		String message;
		try {
			// Chat text travels as UTF-16 both ways, so sender and receiver must use the same
			// charset.
			message = new String(data, "UTF-16");
			gameScreen.showText(message);
		} catch (Exception e) {
			reportError("Could not read chat text", e);
		}
	}
	
	public final void sendChat(String chatText){
		try {
			connection.queueMessage(0, "t", chatText.getBytes("UTF-16"));
		} catch (Exception e) {
			reportError("Could not send chat data", e);
		}
	}

	public final void showProblem(String message) {
		this.reportMessage(message);
	}
	
	public static byte[] serialize(Object obj) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream os = new ObjectOutputStream(out);
        os.writeObject(obj);
        os.close();
        return out.toByteArray();
    }
    
    public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ObjectInputStream is = new ObjectInputStream(in);
        Object result = is.readObject();
        is.close();
        in.close();
        return result;
    }

    /**
     * Reads one PlayerInput from client bytes. resolveClass accepts only a class whose name equals
     * PlayerInput or one of its superclasses. Any other class in the stream stops reading with
     * InvalidClassException, which receiveClientCommand reports.
     */
    private static PlayerInput deserializeClientCommand(byte[] data) throws IOException, ClassNotFoundException {
        ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(data)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                for (Class<?> c = PlayerInput.class; c != null; c = c.getSuperclass()) {
                    if (c.getName().equals(desc.getName())) {
                        return super.resolveClass(desc);
                    }
                }
                throw new InvalidClassException(desc.getName(), "Unexpected class in client command");
            }
        };
        try {
            return (PlayerInput)is.readObject();
        } finally {
            is.close();
        }
    }

	
	public final void sendGameState(World newGameState){
		// Any game state still queued is removed first, so a slow link sends only the newest
		// world.
		connection.removeQueued("g");
		try {
			byte[] gameStateData = newGameState.toBytes();
			connection.queueMessage(0, "g", gameStateData);
		} catch (Exception e) {
			reportError("Could not send game data", e);
		}
	}
	
	private void receiveGameState(byte[] data){
		World newGameWorld;
		try {
			// The world is rebuilt at this applet's size with the shared explosion animation.
			newGameWorld = World.fromBytes(data, this.getWidth(), this.getHeight(), AnimationCache.getAnimation(AnimationKind.EXPLOSION));
		} catch (Exception e) {
			reportError("Could not read game data", e);
			return;
		}
		gameScreen.receiveGameState(newGameWorld);
	}
	
	public final void sendClientCommand(PlayerInput clientCommand){
		// As with game state, an unsent older command is dropped so only the latest input is
		// queued.
		connection.removeQueued("ccmd");
		try {
			byte[] clientCommandData = serialize(clientCommand);
			connection.queueMessage(0, "ccmd", clientCommandData);
		} catch (Exception e) {
			reportError("Could not send client command data", e);
		}
	}
	
	private void receiveClientCommand(byte[] data){
		PlayerInput newClientCommand;
		try {
			newClientCommand = deserializeClientCommand(data);
		} catch (Exception e) {
			reportError("Could not read game data", e);
			return;
		}
		gameScreen.applyClientCommand(newClientCommand);
	}
	
	public final boolean isConnected(){
		if (connection == null){
			return false;
		}else{
			return connection.isConnected(); 
		}
	}
	
	public final void showMenu(){
		this.setCallback(mainMenu);
	}
	
	public final void sendNewGameCommand(int victoriesA, int victoriesB) {
		// The payload holds victoriesA then victoriesB, which receiveNewGame reads back as two
		// 4-byte fields at offsets 0 and 4.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try{
			bos.write(ByteUtil.toBytes(victoriesA));
			bos.write(ByteUtil.toBytes(victoriesB));
			connection.queueMessage(0, "n", bos.toByteArray());
		} catch (Exception e) {
			reportError("Could not send new game command", e);
		}
	}
	
	private void receiveNewGame(byte[] data){
		// Expects at least 8 bytes, laid out as sendNewGameCommand writes them.
		int victoriesA = ByteUtil.toInt(ByteUtil.subArray(data, 0, 4));
		int victoriesB = ByteUtil.toInt(ByteUtil.subArray(data, 4, 4));
		gameScreen.startNewGame(victoriesA, victoriesB);
	}
	
	public final boolean isAppletMode() {
		return appletMode;
	}

	public final void setAppletMode(boolean appletMode) {
		this.appletMode = appletMode;
	}

	public final boolean isSiteCheckEnabled() {
		return siteCheckEnabled;
	}
	
	public final void setSiteCheckEnabled(boolean enable){
		siteCheckEnabled = enable;
	}

	@Override
	public void init(){
		super.init();
		// With the check disabled, the program runs from any code base.
		if (!isSiteCheckEnabled()){
			return;
		}
		
		String server = getCodeBase().toString();
		
		// The prefix compare ignores case by upper-casing both sides. On a mismatch, all objects
		// and the frame callback are removed, leaving only drawScene's notice.
		if (!server.toUpperCase().startsWith("http://www.game-site.example".toUpperCase())){
			offSite = true;
			this.clearObjects();
			this.setCallback(null);
		}
	}
}

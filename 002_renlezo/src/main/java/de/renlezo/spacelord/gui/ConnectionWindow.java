/*
 * Shows a dialog with IP and port fields plus Connect and Cancel buttons, used to start a network
 * game either as the listening side or as the connecting side, as chosen by the flag given at
 * construction. Connect parses the port and asks the owner applet to open the connection. Only if
 * that call returns without an exception does it hide the window and tell the main menu to start
 * the game in the matching role. Cancel only hides the window. The window is built hidden, so its
 * caller must make it visible.
 */
package de.renlezo.spacelord.gui;

import de.renlezo.generalclasses.gui.graphiccontrols.GraphicActionAdapter;
import de.renlezo.generalclasses.gui.graphiccontrols.GraphicImageLabel;
import de.renlezo.generalclasses.gui.graphiccontrols.GraphicTextField;
import de.renlezo.generalclasses.gui.graphiccontrols.GraphicWindow2;
import de.renlezo.generalclasses.gui.graphiccontrols.ImageTextButton;
import de.renlezo.generalclasses.gui.graphiccontrols.Key;
import de.renlezo.generalclasses.gui.graphiccontrols.KeyModifiers;
import de.renlezo.generalclasses.gui.graphicfont.GraphicFont;
import de.renlezo.generalclasses.net.SocketConnection;

import java.awt.Color;

public final class ConnectionWindow extends GraphicWindow2 {
	private GraphicTextField ipField;
	private GraphicTextField portField;
	
	private SpaceLordApplet applet;
	private boolean server;
	private SpaceLordApplet owner;
	private MainMenu menu;
	
	public ConnectionWindow(GraphicFont font, SpaceLordApplet applet, boolean listenAsServer, SpaceLordApplet owner, MainMenu mainMenu){
		// The server flag is part of the window name, so a listening window and a connecting
		// window get distinct names.
		super("ConnectionWindow_s=" + listenAsServer, 600, 60, 300, 300, "Connection", font);
		
		this.applet = applet;
		this.server = listenAsServer;
		this.owner = owner;
		this.menu = mainMenu;
		
		this.createControls();
		
		this.setEnabled(true);
		this.setVisible(false);
	}
	
	private void createControls(){
		// If the local address can't be read, the error is reported and the IP field starts empty
		// instead of construction stopping.
		String localIP = "";
		try {
			localIP = SocketConnection.getLocalIp();
		} catch (Exception e2) {
			applet.reportError("Could not get ip address", e2);
		}
		
		
		ipField = new GraphicTextField("ipAddress", 100, 40, 200, 25, localIP, font, null);
		// The port field is prefilled with 4711; onConnect parses whatever text it holds at the
		// time of the click.
		portField = new GraphicTextField("port", 100, 60, 200, 25, "4711", font, null);
		ImageTextButton connectButton = new ImageTextButton("connect", 10, 10, 170, 25, "Connect", font);
		// The label set here replaces the constructor text and depends on the server flag.
		connectButton.setText(server ? "listen for client" : "conect to server");
		connectButton.addListener(new GraphicActionAdapter() {
			@Override
			public final void onActivate() {
				onConnect();
			}
		});
		connectButton.setBorderColor(Color.YELLOW);
		connectButton.setBorderWidth(1);
		connectButton.setHighlightColor(Color.RED);
		connectButton.setBackgroundColor(Color.GRAY);
		
		ImageTextButton cancelButton = new ImageTextButton("cancel", 210, 10, 70, 25, "Cancel", font);
		cancelButton.addListener(new GraphicActionAdapter() {
			@Override
			public final void onActivate() {
				onCancel();
			}
		});		
		cancelButton.setBorderColor(Color.YELLOW);
		cancelButton.setBorderWidth(1);
		cancelButton.setHighlightColor(Color.RED);
		cancelButton.setBackgroundColor(Color.GRAY);

		
		try {
			addChild(new GraphicImageLabel("IP-Address ", 10, 40, 200, 25, "IP-Address: ", font));
			addChild(new GraphicImageLabel("Port", 10, 60, 200, 25, "Port:", font));
			addChild(ipField);
			addChild(portField);
			addChild(cancelButton);
			addChild(connectButton);
		} catch (Exception e) {
			applet.reportError("Could not add controls", e);
		}

		this.setBackgroundColor(new Color(128, 128, 128, 220));
	}

	private void onCancel(){
		this.setVisible(false);
	}
	
	/**
	 * Any failure, such as a non-numeric port (a NumberFormatException from parseInt) or an
	 * exception from connect, is reported and returns early. The window stays open so the values
	 * can be corrected, and startGame runs only after connect succeeds.
	 */
	private void onConnect(){
		try{
			int port = Integer.parseInt(portField.getText());
			owner.connect(port, ipField.getText(), server);
		}catch(Exception e){
			applet.reportError("Could not establish connection", e);
			return;
		}
		this.setVisible(false);
		menu.startGame(server);
	}
}

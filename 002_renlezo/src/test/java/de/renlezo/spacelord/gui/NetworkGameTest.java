/*
 * Runs two SpaceLordApplets in one JVM, as host and client over the loopback address. connect
 * drives the menu and the connection window by clicks and typing. until steps only the server's
 * frames while polling a condition, and network threads carry the messages; every wait is bounded.
 * Private fields of screens and worlds are read with SpaceLordAppletTest.field. The first test
 * plays two rounds of connect, turn, win and chat; the second speaks the wire format directly with
 * a wrong protocol version.
 */
package de.renlezo.spacelord.gui;

import static de.renlezo.generalclasses.gui.graphiccontrols.TestApplet.click;
import static de.renlezo.generalclasses.gui.graphiccontrols.TestApplet.keyDown;
import static de.renlezo.generalclasses.gui.graphiccontrols.TestApplet.keyUp;
import static de.renlezo.generalclasses.basics.UpdateServerStandIn.freePort;
import static de.renlezo.generalclasses.gui.graphiccontrols.TestApplet.type;
import static de.renlezo.spacelord.gui.SpaceLordAppletTest.field;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.net.Socket;

import org.junit.jupiter.api.Test;

import de.renlezo.generalclasses.gui.graphiccontrols.GraphicApplet;
import de.renlezo.generalclasses.gui.graphiccontrols.GraphicControl;
import de.renlezo.generalclasses.net.Message;
import de.renlezo.spacelord.model.World;

/**
 * Two games in one JVM, joined over the loopback address as two copies are: one listens, the
 * other connects through the connection window. The server's frames are stepped by hand; the
 * network threads carry the rest.
 */
class NetworkGameTest {

	/**
	 * Not in applet mode and sized 1024x768; the click coordinates below assume this size.
	 */
	private static SpaceLordApplet game() {
		SpaceLordApplet applet = new SpaceLordApplet();
		applet.setAppletMode(false);
		applet.setSize(1024, 768);
		return applet;
	}

	/**
	 * The applet's callback is its current screen; during a game it is the GameScreen.
	 */
	private static GameScreen screen(SpaceLordApplet applet) throws Exception {
		return field(applet, GraphicApplet.class, "callback");
	}

	private static World world(SpaceLordApplet applet) throws Exception {
		return field(screen(applet), GameScreen.class, "world");
	}

	/** Menu row 5 (server) or 6 (client), then the connection window's fields and its button. */
	private static void connect(SpaceLordApplet applet, boolean server, int port) {
		// Menu rows lie 40 px apart starting from 100, so row 5 is at y 300 and row 6 at y 340.
		click(applet, 300, server ? 300 : 340);
		if (!server) {
			click(applet, 760, 127);
			type(applet, "\b".repeat(40) + "127.0.0.1");
		}
		click(applet, 760, 147);
		// 8 backspaces clear the port field before the port is typed.
		type(applet, "\b".repeat(8) + port);
		click(applet, 695, 100);
	}

	/**
	 * Like a Supplier, but allowed to throw, because the conditions read fields by reflection.
	 */
	private interface Check {
		boolean holds() throws Exception;
	}

	/** Steps the server's frames until the condition holds. */
	private static void until(SpaceLordApplet server, Check condition, String what) throws Exception {
		// Runs at most 1000 steps of one server frame and 10 ms each. The condition is checked
		// once more afterwards, so a timeout fails with the message what.
		for (int i = 0; i < 1000 && !condition.holds(); i++) {
			screen(server).updateFrame();
			Thread.sleep(10);
		}
		assertTrue(condition.holds(), what);
	}

	private static int rotation(SpaceLordApplet applet, int ship) throws Exception {
		return world(applet).getShip(ship).getRotationDegrees();
	}

	/** Holds the key on one side until the ship has turned, then both sides show it turned alike. */
	private static void turn(SpaceLordApplet server, SpaceLordApplet side, int ship, SpaceLordApplet client) throws Exception {
		keyDown(side, KeyEvent.VK_LEFT);
		until(server, () -> rotation(server, ship) != 0, "ship " + ship + " turns on the server");
		keyUp(side, KeyEvent.VK_LEFT);
		until(server, () -> rotation(client, ship) == rotation(server, ship) && rotation(client, ship) != 0, "and on the client");
	}

	private static void chat(SpaceLordApplet from, SpaceLordApplet to, SpaceLordApplet server, String text) throws Exception {
		click(from, 300, 750);
		type(from, text + "\n");
		until(server, () -> text.equals(field(screen(to), GameScreen.class, "receivedText")), "chat " + text);
	}

	@Test
	void serverAndClientShareWorldKeysVictoriesAndChatAndPlayASecondGame() throws Exception {
		int port = freePort();
		SpaceLordApplet server = game();
		SpaceLordApplet client = game();
		for (int round = 0; round < 2; round++) {
			connect(server, true, port);
			connect(client, false, port);
			until(server, () -> server.isConnected() && client.isConnected(), "connected, round " + round);
			// The client's world at connect time; the next wait ends once the client has replaced
			// it with a world from the server.
			World first = world(client);
			until(server, () -> world(client) != first, "the client shows the server's world");

			// The client turns ship 1 and the host turns ship 0.
			turn(server, client, 1, client);
			turn(server, server, 0, client);

			// Ends the server's round by setting its world's gameOver field.
			Field gameOver = World.class.getDeclaredField("gameOver");
			gameOver.setAccessible(true);
			gameOver.set(world(server), true);
			// Each array is read once, and the condition reads these same objects on every step.
			int[] serverVictories = field(screen(server), GameScreen.class, "victories");
			int[] clientVictories = field(screen(client), GameScreen.class, "victories");
			until(server, () -> serverVictories[0] + serverVictories[1] > 0 && clientVictories[0] == serverVictories[0]
					&& clientVictories[1] == serverVictories[1], "a round won counts on both");

			// Sends hello from the client until the host's receivedText holds it, then hi the
			// other way.
			chat(client, server, server, "hello");
			chat(server, client, server, "hi");

			// as a player pauses before the next game: the host's last world is answered
			for (int i = 0; i < 500 && (boolean) field(screen(server), GameScreen.class, "actionDone"); i++) {
				Thread.sleep(10);
			}
			// Both go back to the menu, so the next round connects again on the same port.
			server.showMenu();
			client.showMenu();
		}
	}

	@Test
	void theServerRefusesAnotherProtocolVersion() throws Exception {
		int port = freePort();
		SpaceLordApplet server = game();
		// Starts only the host; the raw socket below plays the client.
		server.connect(port, null, true);
		try (Socket socket = new Socket("127.0.0.1", port)) {
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			// The message goes out as a 4-byte big-endian length from writeInt followed by its
			// bytes, and the answer is read in the same framing.
			byte[] request = Message.ofVersion((byte) 2).toBytes();
			out.writeInt(request.length);
			out.write(request);
			out.flush();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] answer = new byte[in.readInt()];
			in.readFully(answer);
			// The answer must reject protocol version 2.
			assertTrue(Message.fromBytes(answer).isProtocolRejected());
		}
		// Must become visible within 500 waits of 10 ms.
		GraphicControl message = field(server, SpaceLordApplet.class, "messageWindow");
		// the server answers before it shows the problem
		for (int i = 0; i < 500 && !message.isVisible(); i++) {
			Thread.sleep(10);
		}
		assertTrue(message.isVisible(), "the server says so");
		// The host must also stay unconnected.
		assertFalse(server.isConnected());
	}
}

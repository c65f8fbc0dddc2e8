/*
 * Drives one SpaceLordApplet per test, without showing it on screen. TestApplet's static methods
 * deliver keys and clicks to its listeners, and frames steps the current GameScreen by hand. field
 * reads private fields by reflection, and the tests also use reflection to swap in a prepared
 * World; NetworkGameTest shares field. The tests cover menu navigation, games against computer
 * ships, two players on one keyboard, scoring a lost round, and the applet hosted by
 * AppletHostExample under two code bases.
 */
package de.renlezo.spacelord.gui;

import static de.renlezo.generalclasses.gui.graphiccontrols.TestApplet.click;
import static de.renlezo.generalclasses.gui.graphiccontrols.TestApplet.key;
import static de.renlezo.generalclasses.gui.graphiccontrols.TestApplet.keyDown;
import static de.renlezo.generalclasses.gui.graphiccontrols.TestApplet.keyUp;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.renlezo.generalclasses.gui.graphiccontrols.GraphicApplet;
import de.renlezo.generalclasses.gui.graphiccontrols.GraphicControl;
import de.renlezo.spacelord.AppletHostExample;
import de.renlezo.spacelord.model.AnimationCache;
import de.renlezo.spacelord.model.AnimationKind;
import de.renlezo.spacelord.model.ImageKind;
import de.renlezo.spacelord.model.Rock;
import de.renlezo.spacelord.model.Ship;
import de.renlezo.spacelord.model.Shot;
import de.renlezo.spacelord.model.World;

/**
 * The game as its window hosts it: keys and clicks fed as GraphicApplet gets them, frames stepped
 * by hand (the applet is not on screen, so its render thread draws nothing).
 */
class SpaceLordAppletTest {

	/**
	 * Created anew by start before each test.
	 */
	private SpaceLordApplet applet;

	/**
	 * getDeclaredField finds only the fields a class declares itself, so the declaring class is
	 * passed, for example GraphicApplet for callback. The unchecked cast fails only where the
	 * caller uses the value as the wrong type.
	 */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, Class<?> declaring, String name) throws Exception {
		Field field = declaring.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	/**
	 * MainMenu at start, and GameScreen once a game runs.
	 */
	private Object screen() throws Exception {
		return field(applet, GraphicApplet.class, "callback");
	}

	private World world() throws Exception {
		return field(screen(), GameScreen.class, "world");
	}

	/** Frames of a local game: the world moves on every second one. */
	private void frames(int count) throws Exception {
		// Throws ClassCastException when no game is running.
		GameScreen game = (GameScreen) screen();
		for (int i = 0; i < count; i++) {
			game.updateFrame();
		}
	}

	/** Clicks menu row 1..9. */
	private void row(int number) {
		// Row n lies at y = 100 + 40n, so row 1 is at 140 and row 9 at 460.
		click(applet, 300, 100 + 40 * number);
	}

	@BeforeEach
	void start() {
		applet = new SpaceLordApplet();
		applet.setAppletMode(false);
		// the size the full-screen window gives it
		applet.setSize(1024, 768);
	}

	@Test
	void theMenuAnswersCursorKeysSpaceEnterAndTheMouse() throws Exception {
		MainMenu menu = (MainMenu) screen();
		GraphicControl help = field(menu, MainMenu.class, "helpWindow");
		GraphicControl about = field(menu, MainMenu.class, "aboutWindow");

		// Six steps down from row 1 reach row 7, which opens the help window.
		for (int i = 0; i < 6; i++) {
			key(applet, KeyEvent.VK_DOWN);
		}
		key(applet, KeyEvent.VK_ENTER);
		assertTrue(help.isVisible());
		// 250,400 is the OK button of the help window.
		click(applet, 250, 400);
		assertFalse(help.isVisible(), "OK of the help window");

		key(applet, KeyEvent.VK_DOWN);
		key(applet, KeyEvent.VK_SPACE);
		assertTrue(about.isVisible());
		// 400,455 is the OK button of the about window.
		click(applet, 400, 455);
		assertFalse(about.isVisible(), "OK of the about window");

		row(8);
		assertTrue(about.isVisible(), "a click on a row runs it");
		// Closes the about window again.
		click(applet, 400, 455);

		// from row 8: down to 9, wrap to 1, up wraps to 9, down to 1 and on to 4 (Two Players)
		for (int keyCode : new int[] {KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN}) {
			key(applet, keyCode);
		}
		key(applet, KeyEvent.VK_ENTER);
		assertTrue(screen() instanceof GameScreen);
		// Two Players starts a world with two ships.
		assertEquals(2, world().getObjects().stream().filter(Ship.class::isInstance).count());
	}

	@Test
	void onePlayerAgainstComputerShipsThatTurnToHimThrustAndFire() throws Exception {
		// Rows 1 to 3 start a game with that many computer ships besides the player, and showMenu
		// returns to the menu before each one; the last game, with three computer ships, is kept.
		for (int computers = 1; computers <= 3; computers++) {
			applet.showMenu();
			row(computers);
			assertEquals(computers + 1, world().getObjects().stream().filter(Ship.class::isInstance).count());
		}
		World world = world();
		// No rocks: a rock in front would draw the computer's fire early or take its shot.
		world.getObjects().removeAll(world.getRocks());
		world.getRocks().clear();
		// The player is at the bottom centre and one computer ship is 350 px straight above it,
		// facing 90.
		world.getShip(0).setPosition(512, 600);
		Ship computer = world.getShip(1);
		computer.setPosition(512, 250);
		computer.setRotation(90);
		keyDown(applet, KeyEvent.VK_LEFT);
		// Two frames move the world once, so the player turns 10 degrees left from 0 to 350 and
		// the computer turns from 90 to 100.
		frames(2);
		keyUp(applet, KeyEvent.VK_LEFT);
		assertEquals(350, world.getShip(0).getRotationDegrees(), "cursor left turns the player");
		assertEquals(100, computer.getRotationDegrees(), "the computer turns towards the player below it");
		assertNotEquals(0.0, computer.getVelocity().getX() + computer.getVelocity().getY(), "and thrusts while far");

		// Now 150 px above the player and facing 180; one more world step must add a Shot.
		computer.setPosition(512, 450);
		computer.setRotation(180);
		frames(2);
		assertTrue(world.getObjects().stream().anyMatch(o -> o instanceof Shot), "and fires when near");
	}

	@Test
	void twoPlayersShareTheKeyboard() throws Exception {
		// Row 4 is Two Players.
		row(4);
		World world = world();
		// D, W and 1 are held for ship 1 and the right arrow for ship 0. After one world step,
		// both ships must be at 10 degrees, ship 1 must move vertically and a Shot must exist.
		keyDown(applet, KeyEvent.VK_D);
		keyDown(applet, KeyEvent.VK_W);
		keyDown(applet, KeyEvent.VK_1);
		keyDown(applet, KeyEvent.VK_RIGHT);
		frames(2);
		assertEquals(10, world.getShip(1).getRotationDegrees());
		assertEquals(10, world.getShip(0).getRotationDegrees());
		assertNotEquals(0.0, world.getShip(1).getVelocity().getY());
		assertTrue(world.getObjects().stream().anyMatch(o -> o instanceof Shot));
		keyUp(applet, KeyEvent.VK_D);
		// With A held instead of D, ship 1 turns back by 10 to 0 in the next world step.
		keyDown(applet, KeyEvent.VK_A);
		frames(2);
		assertEquals(0, world.getShip(1).getRotationDegrees());
	}

	@Test
	void aLostRoundCountsAVictoryAndStartsANewOneAndEscapeLeaves() throws Exception {
		row(4);
		GameScreen game = (GameScreen) screen();
		// A prepared round: the player at 100,100, and at 700,500 an enemy already damaged by 90
		// on the same spot as a rock.
		World world = new World(1024, 768, AnimationCache.getAnimation(AnimationKind.EXPLOSION), 0);
		Ship player = new Ship(ImageKind.SHIP_A, 1024, 768, true);
		player.setPosition(100, 100);
		world.addShip(player);
		Ship enemy = new Ship(ImageKind.SHIP_B, 1024, 768, false);
		enemy.setPosition(700, 500);
		enemy.damage(90);
		world.addShip(enemy);
		Rock rock = new Rock(ImageKind.ROCK, 1024, 768);
		rock.setPosition(700, 500);
		world.addRock(rock);
		// Replaces the GameScreen's world by reflection.
		Field worldField = GameScreen.class.getDeclaredField("world");
		worldField.setAccessible(true);
		worldField.set(game, world);

		int[] victories = field(game, GameScreen.class, "victories");
		// Runs up to 100 frames until player 0's victory count rises. The count must then be 1,
		// player 1 must have none, and a new world must be in place.
		for (int i = 0; i < 100 && victories[0] == 0; i++) {
			frames(1);
		}
		assertEquals(1, victories[0]);
		assertEquals(0, victories[1]);
		assertNotSame(world, world(), "a new round");

		// Escape is held for one frame and then released; the main menu must be the screen after
		// that.
		keyDown(applet, KeyEvent.VK_ESCAPE);
		frames(1);
		keyUp(applet, KeyEvent.VK_ESCAPE);
		assertSame(field(applet, SpaceLordApplet.class, "mainMenu"), screen());
	}

	/** The applet as AppletHostExample shows it, with the code base given. */
	private static SpaceLordApplet hosted(String codeBase) throws Exception {
		// Opens the host window for the code base. The last frame in Frame.getFrames is taken as
		// that window, and its content pane's first component as the applet.
		AppletHostExample.main(new String[] {codeBase});
		Frame[] frames = Frame.getFrames();
		return (SpaceLordApplet) ((JFrame) frames[frames.length - 1]).getContentPane().getComponent(0);
	}

	@Test
	void inABrowserOnlyTheGameSiteRunsItAndThereNetworkGamesAndQuitWarn() throws Exception {
		// On the game site, row 5, a network game, shows networkWarning, and the click at 130,460
		// shows quitWarning instead of ending the program.
		applet = hosted("http://www.game-site.example/");
		MainMenu menu = (MainMenu) screen();
		row(5);
		assertTrue(((GraphicControl) field(menu, MainMenu.class, "networkWarning")).isVisible());
		click(applet, 130, 460);
		assertTrue(((GraphicControl) field(menu, MainMenu.class, "quitWarning")).isVisible(), "and Quit does not end it");

		SpaceLordApplet elsewhere = hosted("http://elsewhere.example/games/");
		// Under another code base, no screen is set.
		assertNull(field(elsewhere, GraphicApplet.class, "callback"), "only the refusal is drawn");
		// Disposes every frame in this JVM so that no hosted window outlives the test.
		for (Frame frame : Frame.getFrames()) {
			frame.dispose();
		}
	}
}

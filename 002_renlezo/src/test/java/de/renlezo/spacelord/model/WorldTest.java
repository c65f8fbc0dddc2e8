/*
 * Tests World end to end. Each test builds a 1024x768 world holding the explosion animation,
 * places ships, rocks and bonuses at fixed positions, and drives the world through fireShip,
 * moveObjects and update. It then checks the remaining objects, ship energy, the game-over state,
 * the byte round trip and the autopilot's choice to fire. The helpers add ships, inject a bonus by
 * reflection, and count objects by type.
 */
package de.renlezo.spacelord.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WorldTest {

	/**
	 * Runs once before all tests, so the animation that world() takes from AnimationCache is
	 * already loaded.
	 */
	@BeforeAll
	static void loadImages() throws Exception {
		ImageCache.loadImages();
		AnimationCache.loadAnimations();
	}

	private static World world() {
		return new World(1024, 768, AnimationCache.getAnimation(AnimationKind.EXPLOSION), 0);
	}

	private static Ship ship(World world, boolean sideA, int x, int y, int rotation) throws Exception {
		// The bounds passed to the ship match the world's 1024x768 size, and sideA picks the ship
		// image.
		Ship ship = new Ship(sideA ? ImageKind.SHIP_A : ImageKind.SHIP_B, 1024, 768, sideA);
		ship.setPosition(x, y);
		ship.setRotation(rotation);
		world.addShip(ship);
		return ship;
	}

	/** Puts a bonus into the world as the world itself does when a rock breaks. */
	private static void addPowerUp(World world, Bonus bonus) throws Exception {
		// getDeclaredMethod finds the private addPowerUp, and setAccessible lets the test call it
		// from outside World.
		Method addPowerUp = World.class.getDeclaredMethod("addPowerUp", Bonus.class);
		addPowerUp.setAccessible(true);
		addPowerUp.invoke(world, bonus);
	}

	private static long count(World world, Class<?> type) {
		// isInstance also counts subclasses of the given type.
		return world.getObjects().stream().filter(type::isInstance).count();
	}

	@Test
	void aShotBreaksARockWhichLeavesTheWorldInTheSameStep() throws Exception {
		World world = world();
		ship(world, true, 500, 300, 180);
		Rock rock = new Rock(ImageKind.ROCK, 1024, 768);
		rock.setPosition(500, 420);
		world.addRock(rock);

		world.fireShip(0);
		world.fireShip(0);
		// The second fireShip comes straight after the first, so it must not add a second shot.
		assertEquals(1, count(world, Shot.class), "a cool-down between volleys");
		// The loop is capped at 10 steps and stops early once every rock is gone.
		for (int step = 0; step < 10 && !world.getRocks().isEmpty(); step++) {
			world.moveObjects();
			world.update();
			for (Object object : world.getObjects()) {
				// After each step, no dead sprite other than a ship may stay in the object list.
				assertFalse(((Sprite) object).isDead() && !(object instanceof Ship), "a dead " + object.getClass().getSimpleName() + " is still in the world");
			}
		}
		assertTrue(world.getRocks().isEmpty());
		assertEquals(0, count(world, Shot.class));
		assertEquals(1, count(world, Animation.class), "the explosion");
	}

	@Test
	void rocksDriftShieldsDrainAndABonusRestoresThem() throws Exception {
		World world = world();
		Ship ship = ship(world, true, 200, 200, 0);
		Rock rock = new Rock(ImageKind.ROCK, 1024, 768);
		rock.setPosition(200, 200);
		// The rock sits on the ship, so the first update collides them.
		rock.steerTowards(3);
		world.addRock(rock);
		world.update();
		// Energy starts at 1.0, so one hit leaves 0.9, which is 10 out of 100.
		assertEquals(0.9f, world.getShipEnergy(0), 0.001, "a hit costs 10");

		Rock drifting = new Rock(ImageKind.ROCK, 1024, 768);
		drifting.setPosition(800, 600);
		drifting.steerTowards(2);
		world.addRock(drifting);
		world.update();
		assertTrue(drifting.getX() != 800 || drifting.getY() != 600, "a rock drifts");

		Bonus shield = new Bonus(BonusType.SHIELD, 1024, 768);
		shield.setPosition(ship.getX(), ship.getY());
		addPowerUp(world, shield);
		world.update();
		assertEquals(1.0f, world.getShipEnergy(0), 0.001);
		assertEquals(0, count(world, Bonus.class), "the bonus is used up");
	}

	@Test
	void aSideWithoutShipsEndsTheRound() throws Exception {
		World world = world();
		ship(world, true, 100, 100, 0);
		Ship enemy = ship(world, false, 700, 500, 0);
		// Damage of 90 leaves 10, so the rock placed on the enemy finishes it in the first update.
		enemy.damage(90);
		Rock rock = new Rock(ImageKind.ROCK, 1024, 768);
		rock.setPosition(700, 500);
		world.addRock(rock);

		int steps = 0;
		while (!world.isGameOver() && steps < 100) {
			world.update();
			steps++;
		}
		assertTrue(world.isGameOver());
		assertTrue(world.hasShip(true));
		assertFalse(world.hasShip(false));
		// One step kills the enemy, then 20 more steps pass before isGameOver turns true, giving
		// 21.
		assertEquals(21, steps, "20 steps after the last ship of a side died");
	}

	@Test
	void theWorldIsSentAsBytesAndReadBack() throws Exception {
		World world = world();
		ship(world, true, 100, 120, 90);
		// Damage of 40 leaves energy at 0.6, which the copy must keep.
		ship(world, false, 300, 320, 270).damage(40);
		Rock rock = new Rock(ImageKind.ROCK, 1024, 768);
		rock.setPosition(500, 520);
		world.addRock(rock);
		world.fireShip(0);
		addPowerUp(world, new Bonus(BonusType.TRIPLE_SHOT, 800, 600));

		// The copy is rebuilt with the same bounds and animation as the original.
		World copy = World.fromBytes(world.toBytes(), 1024, 768, AnimationCache.getAnimation(AnimationKind.EXPLOSION));
		assertEquals(world.getObjects().size(), copy.getObjects().size());
		assertEquals(300, copy.getShip(1).getX());
		assertEquals(320, copy.getShip(1).getY());
		assertEquals(270, copy.getShip(1).getRotationDegrees());
		assertEquals(0.6f, copy.getShipEnergy(1), 0.001);
		assertEquals(500, copy.getRocks().get(0).getX());
		assertEquals(1, count(copy, Shot.class));
		assertTrue(copy.getObjects().stream().anyMatch(o -> o instanceof Bonus && ((Bonus) o).getBonusType() == BonusType.TRIPLE_SHOT), "the bonus keeps its type");
	}

	@Test
	void theAutopilotFiresAtARockInItsWayWhenTheTargetIsFar() throws Exception {
		World world = world();
		ship(world, true, 100, 500, 0);
		ship(world, false, 400, 500, 0);
		Rock rock = new Rock(ImageKind.ROCK, 1024, 768);
		// The rock lies on ship 0, while its target, ship 1, is 300 pixels away on the same line.
		rock.setPosition(100, 500);
		world.addRock(rock);
		Autopilot pilot = new Autopilot();
		pilot.updateTarget(world, 0, 1);
		assertTrue(pilot.isFiring());
	}
}

/*
 * Holds the game state of one match and advances it step by step. Each object sits in the shared
 * objects list and in one per-type list (ships, rocks, shots, power-ups, explosions); the add
 * methods and removeObject keep both in step. update moves all sprites, tests each pair for
 * collisions, and applies damage, power-ups and explosions. It then drops dead non-ship objects
 * and tops rocks up to the target count. moveObjects wraps positions to the opposite side, and
 * toBytes and fromBytes encode and decode the per-type lists as count-prefixed, fixed-size
 * records.
 */
package de.renlezo.spacelord.model;

import de.renlezo.generalclasses.basics.ByteUtil;
import de.renlezo.generalclasses.basics.SpriteSheet;
import de.renlezo.generalclasses.basics.Velocity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class World {

	private List ships = new ArrayList();
	private List<Rock> rocks = new ArrayList<Rock>();
	private List shots = new ArrayList();
	private List powerUps = new ArrayList();
	private List explosions = new ArrayList();
	/**
	 * Every sprite, for updating, collisions and wrapping; dead ships stay in it.
	 */
	private List objects = new ArrayList();

	private int width;
	private int height;
	private SpriteSheet imageSource;

	/**
	 * -1 means no countdown. It is set to 20 once one side has no live ship, and gameOver becomes
	 * true when it reaches 0.
	 */
	private int respawnTimer = -1;
	boolean gameOver = false;

	/**
	 * Rock count restored at the end of each update.
	 */
	private int targetRockCount;
	
	public World(final int width, final int height, final SpriteSheet imageSource, final int targetRockCount) {
		this.width = width;
		this.height = height;
		this.imageSource = imageSource;
		this.targetRockCount = targetRockCount;
	}

	/**
	 * nr is an index into ships in the order they were added, not the ship number.
	 */
	public final Ship getShip(final int nr) {
		return (Ship)ships.get(nr);
	}

	public final void addShip(final Ship ship) {
		ships.add(ship);
		objects.add(ship);
	}

	private void addShot(final Shot shot) {
		shots.add(shot);
		objects.add(shot);
	}

	public final void addRock(final Rock rock) {
		rocks.add(rock);
		objects.add(rock);
	}

	private void addExplosion(final Animation explosion) {
		explosions.add(explosion);
		objects.add(explosion);
	}

	private void addPowerUp(final Bonus powerUp) {
		powerUps.add(powerUp);
		objects.add(powerUp);
	}

	public final void rotateShipLeft(final int nr) {
		((Ship)this.ships.get(nr)).rotateLeft();
	}

	public final void rotateShipRight(final int nr) {
		((Ship)this.ships.get(nr)).rotateRight();
	}

	/**
	 * Only this accessor checks the index; the others leave it to the list.
	 */
	public final float getShipEnergy(final int nr) throws Exception {
		if ( nr < 0 || nr >= ships.size() ) {
			throw new Exception("Index " + nr + " < 0 or > size = " + ships.size() + "!");
		} else {
			return ((Ship)this.ships.get(nr)).getEnergyRatio();
		}
	}

	public final void accelerateShip(final int nr) {
		((Ship)this.ships.get(nr)).accelerate();
	}

	/**
	 * Advances the world by one step: updates all objects, handles collisions,
	 * adds explosions and power ups and keeps the number of rocks up.
	 */
	public final void update() throws Exception {

		// A timer set to 20 during one step turns gameOver true 20 updates later.
		if ( respawnTimer > 0 ) {
			respawnTimer -= 1;

			if ( respawnTimer == 0 ) {
				gameOver = true;
			}
		}

		int i = 0;
		// len follows the list size during removals; after a removal i stays put, because the next
		// object has moved into slot i.
		int len = this.objects.size();
		// update all
		while ( i < len ) {
			final Sprite s = ((Sprite)this.objects.get(i));

			s.update();

			// Dead ships stay in the lists, so index access and hasShip keep working.
			if ( s.isDead() && !(s instanceof Ship ) ) {
				this.removeObject(s);
				len--;
				continue;
			}
			i++;
		}

		// Collected and added only after the pair loops, so they neither shift indices nor collide
		// in this step.
		final List newExplosions = new ArrayList();
		final List newPowerUps = new ArrayList();
		// check collisions
		for ( int m = 0; m < len - 1; ++m ) {
			for ( int n = m + 1; n < len ; ++n ) {
				final Sprite obj1 = ((Sprite)this.objects.get(m));
				final Sprite obj2 = ((Sprite)this.objects.get(n));

				if ( canCollide(obj1, obj2) ) {
					if ( obj1.overlaps(obj2) ) {
						// obj1 is handled on the first pass and obj2 on the second, so both sides
						// of a hit get their effect.
						boolean first = true;
						for ( int k = 0; k < 2; ++k ) {
							Sprite s = null;
							if ( first ) {
								s = obj1;
							} else {
								s = obj2;
							}

							if ( s instanceof Ship ) {
								if ( obj2 instanceof Bonus ) {
									applyPowerUp((Ship)s, (Bonus)obj2);
								} else {
									((Ship)s).damage(10);

									// A ship at 0 energy explodes at its position and is marked
									// dead: energy 10 hit once more drops to 0.
									if ( ((Ship)s).getEnergyRatio() <= 0 ) {
										final Animation explosion = new Animation(imageSource);
										explosion.setPosition(s.getX(), s.getY());
										newExplosions.add(explosion);
										s.setDead(true);

										// Starts the countdown once, when either the AI side or
										// the player side has no live ship; later deaths do not
										// restart it.
										if ( !(this.hasShip(true) && this.hasShip(false) ) && respawnTimer < 0 ) {
											respawnTimer = 20;
										}
									}
								}
							} else if ( s instanceof Shot || s instanceof Bonus ) {
								// Shots and bonuses simply disappear on any allowed hit.
								s.setDead(true);
							} else if ( s instanceof Rock ) {
								// The explosion and any power-up appear at obj1's position, and
								// the power-up takes the rock's velocity; about 30% of destroyed
								// rocks drop one.
								s.setDead(true);
								final Animation explosion = new Animation(imageSource);
								explosion.setPosition(obj1.getX(), obj1.getY());
								newExplosions.add(explosion);
								s.setDead(true);

								if ( Math.random() < 0.3 ) {
									newPowerUps.add(this.createPowerUp(obj1.getX(), obj1.getY(), s.getVelocity()));
								}
							} else {
								// Any other colliding sprite type is also marked dead and leaves
								// an explosion.
								final Animation explosion = new Animation(imageSource);
								explosion.setPosition(obj1.getX(), obj1.getY());
								newExplosions.add(explosion);
								s.setDead(true);
							}

							first = !first;
						}
					}
				}
			}
		}

		// remove the objects that died in the collisions
		i = 0;
		// Same removal as in the update pass, for objects killed in collisions.
		while ( i < len ) {
			final Sprite s = ((Sprite)this.objects.get(i));
			if ( s.isDead() && !(s instanceof Ship ) ) {
				this.removeObject(s);
				len--;
				continue;
			}
			i++;
		}

		for ( Iterator iterator = newExplosions.iterator(); iterator.hasNext(); ) {
			Animation currentNewExplosion = (Animation)iterator.next();
			this.addExplosion(currentNewExplosion);
		}
		for ( Iterator iterator = newPowerUps.iterator(); iterator.hasNext(); ) {
			Bonus newPowerUp = (Bonus)iterator.next();
			this.addPowerUp(newPowerUp);
		}
		
		// add new rocks
		while ( this.rocks.size() < targetRockCount) {
			spawnRock();
		}
	}

	/**
	 * False for an empty ship list or when all ships with this flag are dead.
	 */
	public final boolean hasShip(final boolean aiFlag) {
		for ( Iterator iterator = this.ships.iterator(); iterator.hasNext(); ) {
			Ship currentShip = (Ship)iterator.next();
			if ( currentShip.isAi() == aiFlag ) {
				if ( !currentShip.isDead() ) {
					return true;
				}
			}
		}
		return false;
	}

	private Bonus createPowerUp(final int x, final int y, final Velocity oldVelocity) throws Exception {
		// rand below 0.8 gives SHIELD (80%), 0.8 to 0.9 DOUBLE_DIRECTION_SHOT (10%), and the rest
		// keeps TRIPLE_SHOT; rand 0.85 gives 0.05 < 0.1.
		BonusType bonusType = BonusType.TRIPLE_SHOT;
		final double rand = Math.random() * 1;
		if ( rand < 0.8 ) {
			bonusType = BonusType.SHIELD;
		} else if ( rand - 0.8 < 0.1 ) {
			bonusType = BonusType.DOUBLE_DIRECTION_SHOT;
		}

		final Bonus p = new Bonus(bonusType, width, height);
		p.setVelocity(oldVelocity);
		p.setPosition(x, y);
		return p;
	}

	/**
	 * Shield restores 20 energy; the shot bonuses turn on a permanent ship upgrade.
	 */
	private static void applyPowerUp(final Ship s, final Bonus p) {
		if ( p.getBonusType() == BonusType.SHIELD ) {
			s.heal(20);
		} else if ( p.getBonusType() == BonusType.TRIPLE_SHOT ) {
			s.enableTripleShot();
		} else if ( p.getBonusType() == BonusType.DOUBLE_DIRECTION_SHOT ) {
			s.enableDoubleDirection();
		}
	}

	/**
	 * Rules are checked in order, and any pair not excluded collides; a shot's type holds the
	 * number of the ship that fired it.
	 */
	private static boolean canCollide(final Sprite obj1, final Sprite obj2) {
		// dead
		if ( obj1.isDead() ) {
			return false;
		}
		if ( obj2.isDead() ) {
			return false;
		}

		// no rock Rock
		if ( obj1 instanceof Rock && obj2 instanceof Rock ) {
			return false;
		}

		// no rock PowerUp
		if ( obj1 instanceof Rock && obj2 instanceof Bonus ) {
			return false;
		}

		// no PowerUp Rock
		if ( obj1 instanceof Bonus && obj2 instanceof Rock ) {
			return false;
		}

		// ships on the same side
		if ( obj1 instanceof Ship && obj2 instanceof Ship ) {
			if ( ((Ship)obj1).isAi() == ((Ship)obj2).isAi() ) {
				return false;
			}
		}
		// no own shot
		else if ( obj1 instanceof Ship && obj2 instanceof Shot ) {
			if ( ((Ship)obj1).getShipNumber() == ((Shot)obj2).getShotType() ) {
				return false;
			}
		}
		// no own shot
		else if ( obj2 instanceof Ship && obj1 instanceof Shot ) {
			if ( ((Ship)obj2).getShipNumber() == ((Shot)obj1).getShotType() ) {
				return false;
			}
		}
		// no shots of the same ship
		else if ( obj1 instanceof Shot && obj2 instanceof Shot ) {
			if ( ((Shot)obj1).getShotType() == ((Shot)obj2).getShotType() ) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Moves objects that left the area to the opposite side.
	 */
	public final void moveObjects() {
		// Each axis is shifted by one area size at most: with width 800, x 810 becomes 10 and x -5
		// becomes 795, while x equal to width stays.
		for ( Iterator iterator = this.objects.iterator(); iterator.hasNext(); ) {
			Sprite sprite = (Sprite)iterator.next();

			if ( sprite.getX() > width ) {
				sprite.setX( sprite.getX() - width );
			}

			if ( sprite.getX() < 0 ) {
				sprite.setX( sprite.getX() + width);
			}

			if ( sprite.getY() > height ) {
				sprite.setY(sprite.getY() - height);
			}

			if ( sprite.getY() < 0 ) {
				sprite.setY(sprite.getY() + height);
			}
		}
	}

	/**
	 * Returns the live list, so changes made by callers affect the world directly.
	 */
	public final List getObjects() {
		return this.objects;
	}

	public final List<Rock> getRocks() {
		return this.rocks;
	}

	/**
	 * Layout: for ships, rocks, shots, power-ups and explosions in turn, a 4-byte count followed
	 * by that many records; fromBytes reads the same order.
	 */
	public final byte[] toBytes() throws Exception {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			baos.write(ByteUtil.toBytes( ships.size() ));
			for ( Iterator iterator = this.ships.iterator(); iterator.hasNext(); ) {
				final Ship s = (Ship)iterator.next(); 
				baos.write( s.toBytes() );
			}

			baos.write(ByteUtil.toBytes( rocks.size() ));
			for ( Iterator iterator = this.rocks.iterator(); iterator.hasNext(); ) {
				final Rock r = (Rock)iterator.next(); 
				baos.write( r.toBytes() );
			}

			baos.write(ByteUtil.toBytes( shots.size() ));
			for ( Iterator iterator = this.shots.iterator(); iterator.hasNext(); ) {
				final Shot s = (Shot)iterator.next(); 
				baos.write( s.toBytes() );
			}

			baos.write(ByteUtil.toBytes( powerUps.size() ));
			for ( Iterator iterator = this.powerUps.iterator(); iterator.hasNext(); ) {
				final Bonus p = (Bonus)iterator.next(); 
				baos.write( p.toBytes() );
			}

			baos.write(ByteUtil.toBytes( explosions.size() ));
			for ( Iterator iterator = this.explosions.iterator(); iterator.hasNext(); ) {
				final Animation e = (Animation)iterator.next(); 
				baos.write( e.toBytes() );
			}
		} catch (IOException ex) {
			throw new Exception("Could not get bytes", ex);
		}

		return baos.toByteArray();
	}

	public static World fromBytes(final byte[] bytes, final int width, final int height, final SpriteSheet imageSource) {

		// A decoded world has a rock target of 0, so its update spawns no rocks.
		final World retval = new World(width, height, imageSource, 0);
		int pos = 0;

		int shipCount = ByteUtil.toInt( ByteUtil.subArray(bytes, pos, 4) );
		pos += 4;
		for ( int i = 0; i < shipCount; ++i ) {
			// The first ship gets image SHIP_A and later ones SHIP_B; each record is 14 bytes, as
			// Ship.toBytes writes.
			final Ship s = Ship.fromBytes(pos, bytes, ImageCache.getImage(i == 0 ? ImageKind.SHIP_A : ImageKind.SHIP_B ), width, height);
			pos += 14;
			retval.addShip(s);
		}

		int rockCount = ByteUtil.toInt( ByteUtil.subArray(bytes, pos, 4) );
		pos += 4;
		for ( int i = 0; i < rockCount; ++i ) {
			final Rock r = Rock.fromBytes(pos, bytes, ImageCache.getImage(ImageKind.ROCK ), width, height);
			// 12 bytes per rock, as Rock.toBytes writes.
			pos += 12;
			retval.addRock(r);
		}

		int shotCount = ByteUtil.toInt( ByteUtil.subArray(bytes, pos, 4) );
		pos += 4;
		for ( int i = 0; i < shotCount; ++i ) {
			final Shot s = Shot.fromBytes(pos, bytes, ImageCache.getImage(ImageKind.SHOT), width, height);
			// Strides of 13 per shot, 9 per power-up and 13 per explosion must match the record
			// sizes those classes write.
			pos += 13;
			retval.addShot(s);
		}

		int powerUpCount = ByteUtil.toInt( ByteUtil.subArray(bytes, pos, 4) );
		pos += 4;
		for ( int i = 0; i < powerUpCount; ++i ) {
			final Bonus p = Bonus.fromBytes(pos, bytes, width, height);
			pos += 9;
			retval.addPowerUp(p);
		}

		int explosionCount = ByteUtil.toInt( ByteUtil.subArray(bytes, pos, 4) );
		pos += 4;
		for ( int i = 0; i < explosionCount; ++i ) {
			final Animation e = Animation.fromBytes(pos, bytes);
			pos += 13;
			// Decoded explosions get the explosion animation attached here.
			e.setAnimation(AnimationCache.getAnimation(AnimationKind.EXPLOSION));
			retval.addExplosion(e);
		}

		return retval;
	}
	
	public final void fireShip(final int nr) {
		// Does nothing for a dead ship or during cooldown.
		final Ship ship = ((Ship)this.ships.get(nr));
		if ( ship.isDead() ) {
			return;
		}

		if ( !ship.canShoot() ) {
			return;
		}

		// Each shot carries the ship number, which canCollide compares so a ship is not hit by its
		// own shots. A ship with both upgrades fires four: straight, backwards, and 10 degrees to
		// either side.
		this.addShot(new Shot(ship.getX(), ship.getY(), ship.getRotationDegrees(), 25.0, 20, width, height, ship.getShipNumber()));
		if ( ship.hasDoubleDirection() ) {
			this.addShot(new Shot(ship.getX(), ship.getY(), normalizeAngle(ship.getRotationDegrees(), 180), 25.0, 20, width, height, ship.getShipNumber()));
		}
		if ( ship.hasTripleShot() ) {
			this.addShot(new Shot(ship.getX(), ship.getY(), normalizeAngle(ship.getRotationDegrees(), 10), 25.0, 20, width, height, ship.getShipNumber()));
			this.addShot(new Shot(ship.getX(), ship.getY(), normalizeAngle(ship.getRotationDegrees(), -10), 25.0, 20, width, height, ship.getShipNumber()));
		}

		// One cooldown covers every shot fired in this call.
		ship.resetCooldown();
	}

	private static int normalizeAngle(final int angle, final int angleDiff) {
		// 355 + 10 = 365 becomes 5, and 5 - 10 = -5 becomes 355; 360 itself is kept.
		int testAngle = angle + angleDiff;
		while ( testAngle < 0 ) {
		        testAngle += 360;
		}
		while ( testAngle > 360 ) {
		        testAngle -= 360;
		}
		return testAngle;
	}

	private void removeObject(final Sprite s) {
		// Removes from objects and from the one per-type list matching the sprite's class.
		this.objects.remove(s);

		if ( s instanceof Ship ) {
			ships.remove(s);
		} else if ( s instanceof Rock ) {
			rocks.remove(s);
		} else if ( s instanceof Shot ) {
			shots.remove(s);
		} else if ( s instanceof Bonus ) {
			powerUps.remove(s);
		} else if ( s instanceof Animation ) {
			explosions.remove(s);
		}
	}

	public final int getHeight() {
		return this.height;
	}

	public final int getWidth() {
		return this.width;
	}

	private void spawnRock() throws Exception {
		int x = 0;
		int y = 0;

		// Each rock starts on a border: either y 0 with a random x, or x 0 with a random y.
		if ( Math.random() < 0.5 ) {
			x = (int)(Math.random() * width);
		} else {
			y = (int)(Math.random() * height);
		}			

		// The Rock constructor replaces the box size passed here with its image size.
		final Rock rock = new Rock(ImageKind.ROCK, width, height);
		rock.setPosition(x, y);
		// Drifts at speed 2 or 3.
		rock.steerTowards((int)(Math.random() * 2) + 2);
		this.addRock(rock);
	}

	public final boolean isGameOver() {
		return gameOver;
	}

}

/*
 * A player- or AI-controlled ship sprite with energy from 0 to 100, a shot cooldown and two
 * one-way weapon upgrades. It also has a number that identifies it and its shots. The public
 * constructor takes its number from the static shipCount. The private constructor is used by
 * fromBytes to rebuild a ship from the 14 bytes written by toBytes: x, y, rotation, energy and a
 * dead flag. World calls update once per step, which counts the cooldown down, and calls
 * resetCooldown after firing.
 */
package de.renlezo.spacelord.model;

import de.renlezo.generalclasses.basics.ByteUtil;
import de.renlezo.generalclasses.basics.ImageUtils;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class Ship extends Sprite {

	/**
	 * Counts ships built with the public constructor; nothing in this class resets it, so numbers
	 * keep rising as ships are created.
	 */
	public static byte shipCount = 0;
	/**
	 * damage clamps it at 0 and heal caps it at 100, so it fits in a byte.
	 */
	private byte energy = 100;
	private boolean tripleShot = false;
	private boolean doubleDirection = false;

	private BufferedImage image;

	private int cooldown = 0;
	/**
	 * World.canCollide compares this with a shot's type so a ship is not hit by its own shots.
	 */
	private byte shipNumber = 0;
	private boolean ai = false;

	public Ship(ImageKind imageKind, int boxWidth, int boxHeight, final boolean ai) throws Exception {
		// Friction 0.4 and top speed 10, in the parent's argument order also used by Rock.
		super(0.4, 10.0, boxWidth, boxHeight, 0, 0);
		// Every new ship starts at 100,100.
		this.setPosition(100,100);
		this.image = ImageCache.getImage(imageKind);
		this.setBoxWidth(image.getWidth());
		this.setBoxHeight(image.getHeight());

		this.ai = ai;
		// Number is taken before the count rises, so the first ship gets 1.
		shipNumber = (byte)(shipCount+1);
		shipCount++;
	}

	/**
	 * for converting bytes
	 * 
	 * @param boxWidth
	 * @param boxHeight
	 * @param image
	 */
	private Ship(final int boxWidth, final int boxHeight, final BufferedImage image) {
		// Rebuilt ships keep shipNumber 0 and ai false; energy starts at 100 until fromBytes
		// overwrites it.
		super(0.4, 10.0, boxWidth, boxHeight, image.getWidth(), image.getHeight());
		this.image = image;
	}

	@Override
	public final Image getImage() {
		return ImageUtils.rotate(image, this.getRotationDegrees());
	}

	public final void rotateLeft() {
		// Ten degrees per call, the opposite way to rotateRight.
		this.setRotation(this.getRotationDegrees() - 10);
	}

	public final void rotateRight() {
		this.setRotation(this.getRotationDegrees() + 10);
	}

	public final void accelerate() {
		super.steerTowards(4.0);
	}

	@Override
	public final int getWidth() {
		return this.image.getWidth();
	}

	@Override
	public final int getHeight() {
		return this.image.getHeight();
	}

	public final byte[] toBytes() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			baos.write(ByteUtil.toBytes( getX() ));
			baos.write(ByteUtil.toBytes( getY() ));
			baos.write(ByteUtil.toBytes( getRotationDegrees() ));
			// write(int) keeps only the low 8 bits, enough for energy 0..100.
			baos.write( energy );
			if ( this.isDead() ) {
				baos.write((byte)1);
			} else {
				baos.write((byte)0);
			}
		} catch (IOException ex) {
			throw new Exception("Could not get bytes", ex);
		}
		return baos.toByteArray();
	}

	public static Ship fromBytes(final int offset, final byte[] bytes, final BufferedImage image, final int boxWidth, final int boxHeight) {
		final Ship retval = new Ship(boxWidth, boxHeight, image);

		int pos = offset;
		retval.setX( ByteUtil.toInt( ByteUtil.subArray(bytes, pos, 4) ) );
		pos += 4;		
		retval.setY( ByteUtil.toInt( ByteUtil.subArray(bytes, pos, 4) ) );
		pos += 4;		
		retval.setRotation( ByteUtil.toInt( ByteUtil.subArray(bytes, pos, 4) ) );
		pos += 4;		

		// Byte 13 is energy and byte 14 the dead flag; any flag value other than 1 leaves the ship
		// alive.
		retval.energy = ByteUtil.subArray(bytes, pos, 1)[0];
		pos += 1;				
		if ( ByteUtil.subArray(bytes, pos, 1)[0] == 1 ) {
			retval.setDead(true);
		} 

		return retval;
	}

	/**
	 * Energy relative to the maximum of 100.
	 */
	public final float getEnergyRatio() {
		// Energy 30 gives 0.3; World treats 0 or less as destroyed.
		return energy / 100.0F;
	}

	public final void damage(final int amount) {
		energy -= amount;
		// Energy 15 after damage(10) is 5, and a further damage(10) is clamped to 0.
		energy = (byte)Math.max(energy, (byte)0);
	}

	public final boolean canShoot() {
		if ( cooldown <= 0 ) {
			return true;
		} else {
			return false;
		}
	}

	// number of updates until the ship can shoot again
	public final void resetCooldown() {
		cooldown = 10;
	}

	@Override
	public final void update() {
		super.update();
		// Stays at 0, so canShoot is true again ten updates after resetCooldown.
		cooldown -= 1;
		cooldown = Math.max(cooldown, 0);
	}

	public final byte getShipNumber() {
		return shipNumber;
	}

	public final void heal(final int amount) {
		// Energy 90 healed by 20 becomes 100.
		energy = (byte)Math.min(energy + amount, 100);
	}

	public final void enableTripleShot() {
		// Upgrades stay on for the rest of the ship's life; nothing here turns them off.
		tripleShot = true;
	}

	public final boolean hasTripleShot() {
		return tripleShot;
	}

	public final void enableDoubleDirection() {
		doubleDirection = true;
	}

	public final boolean hasDoubleDirection() {
		return doubleDirection;
	}

	public final boolean isAi() {
		return ai;
	}

	public final void setShipNumber(final byte shipNumber) {
		this.shipNumber = shipNumber;
	}

}

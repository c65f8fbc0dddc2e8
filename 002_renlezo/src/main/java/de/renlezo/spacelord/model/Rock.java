/*
 * A spinning rock sprite with no friction and a top speed of 4. The public constructor loads its
 * image from the image cache and gives it a random spin and starting angle. The private
 * constructor serves fromBytes, which rebuilds a rock from the three 4-byte values (x, y and
 * rotation) that toBytes writes. update moves the rock through the parent class and then turns it
 * by its spin.
 */
package de.renlezo.spacelord.model;

import de.renlezo.generalclasses.basics.ByteUtil;
import de.renlezo.generalclasses.basics.ImageUtils;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

public final class Rock extends Sprite implements Serializable {

	private BufferedImage image;
	private static double friction = 0.0;
	private static double maxSpeed = 4.0;
	private int spin = 0;

	public Rock(final ImageKind imageKind, final int boxWidth, final int boxHeight) throws Exception {
		super(friction, maxSpeed, boxWidth, boxHeight, 0, 0);
		this.image = ImageCache.getImage(imageKind);
		// Resizes the collision box to the image, replacing the box size given to the parent
		// constructor.
		this.setBoxWidth(image.getWidth());
		this.setBoxHeight(image.getHeight());
		// Whole degrees per update from -5 to 4, because the cast truncates random*10 to 0..9.
		spin = (int)((Math.random() * 10)) - 5;
		this.setRotation((int)( Math.random() * 360 ));
	}

	/**
	 * Used only by fromBytes; spin stays 0, so a decoded rock does not turn in update.
	 */
	private Rock(final int boxWidth, final int boxHeight, final BufferedImage image) {
		super(friction, maxSpeed, boxWidth, boxHeight, image.getWidth(), image.getHeight());
		this.image = image;
	}

	@Override
	public final Image getImage() {
		return ImageUtils.rotate(image, this.getRotationDegrees());
	}

	@Override
	public final int getWidth() {
		return this.image.getWidth();
	}

	@Override
	public final int getHeight() {
		return this.image.getHeight();
	}

	/**
	 * Field order must match fromBytes: x, y, rotation.
	 */
	public final byte[] toBytes() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			baos.write(ByteUtil.toBytes( getX() ));
			baos.write(ByteUtil.toBytes( getY() ));
			baos.write(ByteUtil.toBytes( getRotationDegrees() ));
		} catch (IOException ex) {
			throw new Exception("Could not get bytes", ex);
		}
		return baos.toByteArray();
	}

	/**
	 * Reads three 4-byte values starting at offset; bytes must hold at least offset + 12 entries.
	 */
	public static Rock fromBytes(final int offset, final byte[] bytes, final BufferedImage image, final int boxWidth, final int boxHeight) {
		final Rock retval = new Rock(boxWidth, boxHeight, image);

		int pos = offset;
		retval.setX( ByteUtil.toInt( ByteUtil.subArray(bytes, pos, 4) ) );
		pos += 4;		
		retval.setY( ByteUtil.toInt( ByteUtil.subArray(bytes, pos, 4) ) );
		pos += 4;
		retval.setRotation( ByteUtil.toInt( ByteUtil.subArray(bytes, pos, 4) ) );

		return retval;
	}

	@Override
	public final void update() {
		super.update();

		// Keeps the angle in 0..360: 358 + 4 = 362 becomes 2, and 2 - 5 = -3 becomes 357; exactly
		// 360 is kept.
		int angle = getRotationDegrees() + spin;
		if ( angle < 0 ) {
			angle += 360;
		} else if ( angle > 360 ) {
			angle -= 360;
		}
		setRotation(angle);
	}
}

/*
 * A projectile that flies in a straight line at a fixed speed along its rotation and dies after a
 * given number of updates. The public constructor sets position, rotation and velocity and sizes
 * the collision box from the shared shot picture. toBytes writes x, y and rotation as 4 bytes
 * each, plus a one-byte type, 13 bytes in all. fromBytes rebuilds only those fields around a
 * caller-supplied picture.
 */
package de.renlezo.spacelord.model;

import de.renlezo.generalclasses.basics.ByteUtil;
import de.renlezo.generalclasses.basics.Direction2D;
import de.renlezo.generalclasses.basics.Velocity;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A single shot
 *
 */
public final class Shot extends Sprite{

    private static double drag = 0;
    private static double maxSpeed = 10;

    private BufferedImage image;

    private int lifetime = 0;
    /**
     * Carried opaquely through serialisation; this class never interprets it.
     */
    private byte shotType = 0;

    public Shot(int x, int y, int rotationDegrees, double speed, int lifetime, int areaWidth, int areaHeight, byte shotType) {
        super(drag, maxSpeed, 0, 0, areaWidth, areaHeight);
        this.image = ImageCache.getImage(ImageKind.SHOT);
        // The box starts at zero size in the super call and takes the picture's size here, so
        // ImageCache must be loaded first.
        super.setBoxWidth(this.image.getWidth());
        super.setBoxHeight(this.image.getHeight());
        this.lifetime = lifetime;
        this.shotType = shotType;
        setX(x);
        setY(y);
        setRotation(rotationDegrees);

        // Velocity points along the same angle as the rotation, so the shot moves where it faces.
        Velocity driftSpeed = new Velocity(new Direction2D(rotationDegrees), speed);
        setVelocity(driftSpeed);
    }

    private Shot(int boxWidth, int boxHeight, BufferedImage image) {
        super(drag, maxSpeed, boxWidth, boxHeight, image.getWidth(), image.getHeight());
        this.image = image;
    }


    @Override
    public final Image getImage() {
        return image;
    }

    @Override
    public final int getWidth() {
        return image.getWidth();
    }

    @Override
    public final int getHeight() {
        return image.getHeight();
    }

    public final byte[] toBytes() throws Exception{
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        try {
            result.write(ByteUtil.toBytes(this.getX()));
            result.write(ByteUtil.toBytes(this.getY()));
            result.write(ByteUtil.toBytes(this.getRotationDegrees()));
            // A single byte, matched by the one-byte read at offset plus 12 in fromBytes.
            result.write(this.shotType);
        } catch (IOException e) {
            throw new Exception("Could not get bytes", e);
        }

        return result.toByteArray();
    }

    /**
     * The decoded shot keeps a zero velocity and zero lifetime, since neither is in the record.
     */
    public static Shot fromBytes(int offset, byte[] data, BufferedImage image, int boxWidth, int boxHeight ) {
        Shot result = new Shot(boxWidth, boxHeight, image);
        int index = offset;
        result.setX(ByteUtil.toInt(ByteUtil.subArray(data, index, 4))); index += 4;
        result.setY(ByteUtil.toInt(ByteUtil.subArray(data, index, 4))); index += 4;
        result.setRotation(ByteUtil.toInt(ByteUtil.subArray(data, index, 4))); index += 4;
        result.shotType = data[index];

        return result;
    }

    @Override
    public final void update() {
        super.update();
        // A shot built with lifetime n survives n updates and is marked dead on update n+1.
        lifetime--;
        if (lifetime < 0) {
            setDead(true);
        }
    }

    protected final int getShotType() {
        return shotType;
    }

}

/*
 * A pickup that drifts like any sprite and dies after a fixed number of updates. Its picture is
 * chosen from ImageCache by BonusType, and its collision box is resized to that picture. toBytes
 * writes a 9-byte record: a one-byte type code, then x and y. fromBytes decodes that record and
 * rebuilds the picture from the type, so ImageCache must be loaded on both sides.
 */
package de.renlezo.spacelord.model;

import de.renlezo.generalclasses.basics.ByteUtil;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * A bonus item with a limited lifetime
 *
 */
public final class Bonus extends Sprite implements Serializable{

    private static double drag = 0;
    private static double maxSpeed = 4;

    private BufferedImage image;
    private BonusType bonusType;

    /**
     * Counts updates left; the bonus is marked dead once it drops below zero.
     */
    private int lifetime = 0;

    public Bonus(BonusType bonusType, int boxWidth, int boxHeight) throws Exception {
        super(drag, maxSpeed, boxWidth, boxHeight, 0, 0);
        this.bonusType = bonusType;
        this.image = selectImage(bonusType);
        // The box sizes passed to the super constructor are replaced by the picture size here.
        super.setBoxWidth(this.image.getWidth());
        super.setBoxHeight(this.image.getHeight());
        // With 80, the bonus survives 80 updates and is marked dead on the 81st, when the counter
        // reaches -1.
        this.lifetime = 80;
    }

    /**
     * Returns null only for a null type, since each of the three BonusType values has a picture.
     */
    private static BufferedImage selectImage(BonusType bonusType) {
        BufferedImage result = null;
        if (bonusType == BonusType.DOUBLE_DIRECTION_SHOT){
            result = ImageCache.getImage(ImageKind.BONUS_DOUBLE_DIRECTION_SHOT);
        } else if (bonusType == BonusType.TRIPLE_SHOT){
            result = ImageCache.getImage(ImageKind.BONUS_TRIPPLE_SHOT);
        } else if (bonusType == BonusType.SHIELD){
            result = ImageCache.getImage(ImageKind.BONUS_SHIELD);
        } else {
            result = null;
        }
        return result;
    }

    private Bonus(int boxWidth, int boxHeight, BufferedImage image) {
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

    /**
     * One-byte wire code for the type; fromCode is its inverse for codes 1 to 3.
     */
    private static byte toCode(BonusType bonusType) {
        if (bonusType == BonusType.DOUBLE_DIRECTION_SHOT) {
            return 1; 
        }
        if (bonusType == BonusType.TRIPLE_SHOT) {
            return 2; 
        }
        if (bonusType == BonusType.SHIELD) {
            return 3; 
        }
        return 0; 
    }

    /**
     * Any code other than 1 or 2, including 0, decodes as SHIELD.
     */
    private static BonusType fromCode(byte bonusCode) {
        if (bonusCode == 1) {
            return BonusType.DOUBLE_DIRECTION_SHOT; 
        }
        if (bonusCode == 2) {
            return BonusType.TRIPLE_SHOT; 
        }

        return BonusType.SHIELD; 
    }

    public final byte[] toBytes() throws Exception{
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        try {
            result.write(toCode(bonusType));
            result.write(ByteUtil.toBytes(this.getX()));
            result.write(ByteUtil.toBytes(this.getY()));
        } catch (IOException e) {
            throw new Exception("Could not get bytes", e);
        }

        return result.toByteArray();
    }

    public static Bonus fromBytes(int offset, byte[] data, int boxWidth, int boxHeight) {
        int p = offset;
        BonusType bonusType = fromCode(data[p++]);
        // The picture is looked up from the decoded type because the record carries only the code.
        Bonus result = new Bonus(boxWidth, boxHeight, selectImage(bonusType));
        result.bonusType = bonusType;
        // Reads x from the 4 bytes after the code byte; y follows at offset plus 5.
        result.setX(ByteUtil.toInt(ByteUtil.subArray(data, p, 4))); p += 4;
        result.setY(ByteUtil.toInt(ByteUtil.subArray(data, p, 4)));

        return result;
    }

    @Override
    public final void update() {
        super.update();
        lifetime--;
        if (lifetime < 0) {
            setDead(true);
        }
    }

    public final BonusType getBonusType() {
        return bonusType;
    }

}

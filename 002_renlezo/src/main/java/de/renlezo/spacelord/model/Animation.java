/*
 * Plays a sprite sheet once as a moving sprite: each update moves it through Sprite.update, steps
 * to the next frame and marks it dead after the last frame. Its image and size come from whichever
 * frame is current. toBytes and fromBytes exchange position, rotation and frame as a 13-byte
 * record. The sheet itself is not encoded, so a decoded instance needs setAnimation before its
 * image or size can be read.
 */
package de.renlezo.spacelord.model;

import de.renlezo.generalclasses.basics.ByteUtil;
import de.renlezo.generalclasses.basics.SpriteSheet;

import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class Animation extends Sprite{
    private SpriteSheet animation;

    private static double drag = 0;
    private static double maxSpeed = 10;

    /**
     * Index into the sheet; it is a byte, so the sheet is read through frames 0 to 127 at most.
     */
    private byte frame = 0;
    private byte frameTimer = 0;

    public Animation(SpriteSheet animation) throws Exception {
        super(drag, maxSpeed, false);
        this.animation = animation;
    }

    private Animation() {
        super(drag, maxSpeed, false);
    }

    @Override
    public final Image getImage() {
        return animation.getFrame(frame);
    }

    @Override
    public final int getWidth() {
        return animation.getFrameWidth(frame);
    }

    @Override
    public final int getHeight() {
        return animation.getFrameHeight(frame);
    }

    public final void setAnimation(SpriteSheet animation){
        this.animation = animation;
    }

    /**
     * Layout is x, y and rotation as the 4-byte values fromBytes reads back, then the frame as one
     * byte, 13 bytes in all.
     */
    public final byte[] toBytes() throws Exception {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        try {
            result.write(ByteUtil.toBytes(this.getX()));
            result.write(ByteUtil.toBytes(this.getY()));
            result.write(ByteUtil.toBytes(this.getRotationDegrees()));
            // ByteArrayOutputStream.write(int) keeps only the low 8 bits, which holds the whole
            // byte frame.
            result.write(frame);
        } catch (IOException e) {
            throw new Exception("Could not get bytes", e);
        }

        return result.toByteArray();
    }

    /**
     * Uses the sheet-less constructor, so the result has no sprite sheet until setAnimation is
     * called.
     */
    public static Animation fromBytes(int offset, byte[] data) {
        Animation result = new Animation();
        int index = offset;
        result.setX(ByteUtil.toInt(ByteUtil.subArray(data, index, 4))); index += 4;
        result.setY(ByteUtil.toInt(ByteUtil.subArray(data, index, 4))); index += 4;
        result.setRotation(ByteUtil.toInt(ByteUtil.subArray(data, index, 4))); index += 4;
        result.frame = ByteUtil.subArray(data, index, 1)[0]; 

        return result;
    }

    @Override
    public final void update(){
        super.update();
        // The timer is reset to 1 and decremented before the check, so it reaches 0 on each call
        // and the frame advances on every update. From frame 0, the first update shows frame 1.
        this.frameTimer--;
        if (frameTimer <= 0){
            this.frame++;
            this.frameTimer = 1;
            // Once the index passes the last frame the sprite is marked dead, so its owner can
            // drop it before getImage reads a missing frame.
            if (this.frame >= this.animation.getFrameCount()) {
                this.setDead(true);
            }
        }
    }

}

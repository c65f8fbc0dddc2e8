package de.renlezo.spacelord.model;

import de.renlezo.generalclasses.basics.Direction2D;
import de.renlezo.generalclasses.basics.IntRectangle;
import de.renlezo.generalclasses.basics.Point2D2;
import de.renlezo.generalclasses.basics.Velocity;

import java.awt.Image;
import java.io.Serializable;

/**
 * A basic element to be drawn on a canvas
 *
 */
public abstract class Sprite extends Collider implements Serializable{

    private Point2D2 position;
    private Direction2D rotation;
    private Velocity velocity;
    private double drag;
    private double maxSpeed;
    private boolean dead = false;

    /**
     * Abstract constructor
     * @param drag Deceleration factor
     * @param maxSpeed Maximum speed of the object
     * @param boxWidth Width of the collision box
     * @param boxHeight Height of the collision box
     * @param areaWidth Width of the area the collision boxes wrap around
     * @param areaHeight Height of the area the collision boxes wrap around
     */
    public Sprite(double drag, double maxSpeed, int boxWidth, int boxHeight, int areaWidth, int areaHeight) {
        // The drawn position starts at (10, 10) until setX, setY or setPosition is called.
        super(boxWidth, boxHeight, areaWidth, areaHeight);
        this.drag = drag;
        this.maxSpeed = maxSpeed;
        this.velocity = new Velocity(0.0, 0.0);
        this.position = new Point2D2(10.0, 10.0);
        this.rotation = new Direction2D(0.0);
    }

    /**
     * Abstract constructor
     * @param drag Deceleration factor
     * @param maxSpeed Maximum speed of the object
     * @param boxEnabled Collision box flag passed on to the collider
     */
    public Sprite(double drag, double maxSpeed, boolean boxEnabled) {
        super(boxEnabled);
        this.drag = drag;
        this.maxSpeed = maxSpeed;
        this.velocity = new Velocity(0.0, 0.0);
        this.position = new Point2D2(10.0, 10.0);
        this.rotation = new Direction2D(0.0);
    }

    /**
     * Set the new position of the object
     */
    public final void setPosition(int x, int y) {
        position.setPosition(x, y);
    }

    /**
     * Set the x-position of the object
     */
    public final void setX(int x) {
        position.setX(x);
    }

    /**
     * Set the y-position of the object
     */
    public final void setY(int y) {
        position.setY(y);
    }

    public abstract Image getImage();

    /**
     * Casting truncates toward zero, so 12.9 gives 12 and -0.5 gives 0.
     */
    public final int getX(){
        return (int)position.getX();
    }

    public final int getY(){
        return (int)position.getY();
    }

    /**
     * Get the position as a Point2D2 object
     */
    public final Point2D2 getPosition(){
        // Returns the live object, so changes made to it move the sprite.
        return position;
    }

    /**
     * Move the object by its velocity
     */
    public void update(){
        // The boxes are updated from the position before this step's move. Then drag is applied,
        // and only then is the position moved by the damped velocity.
        super.updateBoxes((int)position.getX(), (int)position.getY(), (int)velocity.getX(), (int)velocity.getY());
        velocity.dampen(drag);
        position.translate(velocity);
    }

    /**
     * Accelerate the object in the rotation direction with the given speed up to the maximum speed
     * @param acceleration acceleration applied to the velocity
     */
    public final void steerTowards(double acceleration) {
        velocity.accelerate(rotation, acceleration, maxSpeed, drag);
    }

    /**
     * Get the current rotation in degrees
     */
    public final int getRotationDegrees() {
        return (int)this.rotation.getAngle();
    }

    /**
     * Set the rotation in degrees
     */
    public final void setRotation(int degrees) {
        this.rotation = new Direction2D(degrees);
    }

    /**
     * Get the current rotation as a Direction2D object
     */
    public final Direction2D getRotation() {
        return this.rotation;
    }

    public final Velocity getVelocity() {
        return velocity;
    }

    /**
     * Change the direction and speed of the sprite
     */
    public final void setVelocity(Velocity velocity) {
        // The given object is stored, not copied, so later changes to it affect this sprite.
        this.velocity = velocity;
    }


    public abstract int getWidth();
    public abstract int getHeight();

    /**
     * Marks the object as dead.
     */
    protected final void setDead(boolean dead) {
        this.dead = dead;
    }

    /**
     * Whether the object has been marked as dead.
     */
    public final boolean isDead(){
        return dead;
    }

    @Override
    public final void setBoxHeight(int boxHeight) {
        super.setBoxHeight(boxHeight);
    }

    @Override
    public final void setBoxWidth(int boxWidth) {
        super.setBoxWidth(boxWidth);
    }

    /**
     * The rectangle is centred on the position. Odd sizes lose a pixel to integer halving: a width
     * of 5 spans from x-2 to x+2.
     */
    public final IntRectangle getBounds() {
        Image image = this.getImage();
        int width = image.getWidth(null);
        int height = image.getHeight(null);
        int centerX = (int)position.getX();
        int centerY = (int)position.getY();
        return new IntRectangle(centerX - (width / 2) , centerY - (height / 2), centerX + (width / 2), centerY + (height / 2));
    }
}

/*
 * Holds the four control flags for one update step: turn left, turn right, thrust and fire. All
 * start false until set. The class is Serializable, so a step's input can be stored or sent as an
 * object, and Autopilot's getters mirror the same four flags.
 */
package de.renlezo.spacelord.model;

import java.io.Serializable;

/**
 * Input flags for a single update step
 */
public final class PlayerInput implements Serializable{

    private boolean left = false;
    private boolean right = false;
    private boolean thrust = false;
    private boolean fire = false;

    public final boolean isFire() {
        return fire;
    }
    public final void setFire(boolean fire) {
        this.fire = fire;
    }
    public final boolean isRight() {
        return right;
    }
    public final void setRight(boolean right) {
        this.right = right;
    }
    public final boolean isThrust() {
        return thrust;
    }
    public final void setThrust(boolean thrust) {
        this.thrust = thrust;
    }
    public final boolean isLeft() {
        return left;
    }
    public final void setLeft(boolean left) {
        this.left = left;
    }


}

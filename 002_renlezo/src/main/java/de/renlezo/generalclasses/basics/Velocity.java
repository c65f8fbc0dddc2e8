/*
 * Mutable 2D velocity that can be sped up along a Direction2D up to a speed cap, and that dampen
 * or accelerate pulls toward zero by a fixed amount per call.
 */
package de.renlezo.generalclasses.basics;

import java.io.Serializable;

public final class Velocity implements Serializable{
    private double x;
    private double y;

    public Velocity(double x, double y){
        super();
        this.x = x;
        this.y = y;
    }
    /**
     * Creates a velocity pointing in the given direction.
     *
     * @param direction the direction
     * @param absoluteVelocity the speed along the direction
     */
    public Velocity(Direction2D direction, double absoluteVelocity){
        this.x = direction.getFactorX() * absoluteVelocity;
        this.y = direction.getFactorY() * absoluteVelocity;
    }


    public final double getX() {
        return x;
    }

    public final double getY() {
        return y;
    }

    /**
     * Moves each component toward zero by dampeningValue without crossing it. For example, with
     * 0.5, x = -0.3 becomes min(0, 0.2) = 0 and x = 2 becomes 1.5.
     */
    public final void dampen(double dampeningValue){
        if (this.x < 0){
            this.x = Math.min(0, this.x + dampeningValue);
        }else
        if (this.x > 0){
            this.x = Math.max(0, this.x - dampeningValue);
        }
        if (this.y < 0){
            this.y = Math.min(0, this.y + dampeningValue);
        }else
        if (this.y > 0){
            this.y = Math.max(0, this.y - dampeningValue);
        }
    }

    /**
     * On each axis, the component is only dampened this call when the direction has no part on
     * that axis or points against the current motion; otherwise factor times acceleration is
     * added. So a reversal first brakes to zero before speeding up the other way.
     */
    public final void accelerate(Direction2D direction, double acceleration, double targetVelocity, double dampeningValue){
        double factorX = direction.getFactorX();
        double factorY = direction.getFactorY();
        //X-Koordinate
        if (factorX == 0){
            //handle dampening
            if (this.x < 0){
                this.x = Math.min(0, this.x + dampeningValue);
            }else
            if (this.x > 0){
                this.x = Math.max(0, this.x - dampeningValue);
            }
        }else
        if (
                (factorX > 0 && this.x < 0) ||
                (factorX < 0 && this.x > 0)
        ){
            //handle dampening
            if (this.x < 0){
                this.x = Math.min(0, this.x + dampeningValue);
            }else
            if (this.x > 0){
                this.x = Math.max(0, this.x - dampeningValue);
            }
        }else{
            //handle acceleration
            this.x = this.x + factorX * acceleration;
        }

        //Y-Koordinate
        if (factorY == 0){
            //handle dampening
            if (this.y < 0){
                this.y = Math.min(0, this.y + dampeningValue);
            }else
            if (this.y > 0){
                this.y = Math.max(0, this.y - dampeningValue);
            }
        }else
        if (
                (factorY > 0 && this.y < 0) ||
                (factorY < 0 && this.y > 0)
        ){
            //handle dampening
            if (this.y < 0){
                this.y = Math.min(0, this.y + dampeningValue);
            }else
            if (this.y > 0){
                this.y = Math.max(0, this.y - dampeningValue);
            }
        }else{
            //handle acceleration
            this.y = this.y + factorY * acceleration;
        }

        //target velocity
        if (factorX != 0 && factorY != 0){
            // For a diagonal direction each axis is capped at targetVelocity times the square root
            // of 0.5. With 10, each axis stops near 7.07, so the combined speed stays about 10.
            targetVelocity = Math.sqrt(0.5 * targetVelocity * targetVelocity);
        }

        // The cap is applied to each axis separately, in both signs, after the acceleration or
        // dampening step.
        if (this.x < -targetVelocity){
            this.x = -targetVelocity;
        }else
        if (this.x > targetVelocity){
            this.x = targetVelocity;
        }
        if (this.y < -targetVelocity){
            this.y = -targetVelocity;
        }else
        if (this.y > targetVelocity){
            this.y = targetVelocity;
        }

    }
    @Override
    public final String toString(){
        return "("+this.x+", "+this.y+")";
    }

}

/*
 * Mutable 2D point that can measure straight-line distance, move by a Velocity, and find the
 * shortest offset to another point on a surface whose edges wrap around.
 */
package de.renlezo.generalclasses.basics;

public final class Point2D2 {
	private double x = 0;
	private double y = 0;

	public Point2D2(double x, double y) {
		super();
		this.x = x;
		this.y = y;
	}

	@Override
    public final String toString() {
		return "(" + x + ", " + y + ")";
	}

	/**
	 * On each axis, compares the direct distance with the target shifted back or forward by one
	 * width or height, and keeps the shortest. Example: width 100, x = 90, target x = 10. The
	 * direct distance is 80 and shifting back gives 180, but shifting forward to 110 gives 20, so
	 * the x offset is 20.
	 */
	public final Direction2D wrappedOffset(Point2D2 target, int width, int height){
		double targetX = target.x;
		double targetY = target.y;
		if (Math.abs(targetX - this.x) > Math.abs(targetX - width - this.x)){
			targetX = targetX - width;
		}else
		if (Math.abs(targetX - this.x) > Math.abs(targetX + width - this.x)){
			targetX = targetX + width;
		}

		if (Math.abs(targetY - this.y) > Math.abs(targetY - height - this.y)){
			targetY = targetY - height;
		}else
		if (Math.abs(targetY - this.y) > Math.abs(targetY + height - this.y)){
			targetY = targetY + height;
		}
		return new Direction2D(targetX - this.x, targetY - this.y);
	}

    public final double distanceTo(Point2D2 target){
        return Math.sqrt((target.x - x) * (target.x - x) + (target.y - y) * (target.y - y));
    }

    public final double getX() {
        return x;
    }

    public final void setX(double x) {
        this.x = x;
    }

    public final double getY() {
        return y;
    }

    public final void setY(double y) {
        this.y = y;
    }


    public final void setPosition(double x, double y){
        this.x = x;
        this.y = y;
    }

    public final void translate(Velocity velocity){
        this.x += velocity.getX();
        this.y += velocity.getY();
    }



}

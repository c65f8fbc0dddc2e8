/*
 * Holds a 2D direction both as an angle in [0, 360) degrees and as a unit vector, with angle 0
 * meaning (0, -1) and 90 meaning (1, 0). Each constructor normalizes the angle first and derives
 * the factors from it, so the stored factors have length 1 whatever length was passed in.
 */
package de.renlezo.generalclasses.basics;

final public class Direction2D {
	private double factorX = 0.0;
	private double factorY = 0.0;
	private double angle = 0.0;

	public Direction2D(double factorX, double factorY){
		// Subtracting 270 maps the atan2 angle onto this convention: (1, 0) gives 0 - 270 = -270,
		// which the loop below raises to 90.
		double angle = Math.atan2( factorY, factorX ) * 180.0 / Math.PI-270;
		while(angle<0){
			angle += 360.0;
		}
		while(angle>=360){
			angle -= 360.0;
		}
		this.angle = angle;
		this.factorX = Math.cos(Math.toRadians(angle-90));
		this.factorY = Math.sin(Math.toRadians(angle-90));
	}
	
	public Direction2D(double angle){
		while(angle<0){
			angle += 360.0;
		}
		while(angle>=360){
			angle -= 360.0;
		}
		this.angle = angle;
		this.factorX = Math.cos(Math.toRadians(angle-90));
		this.factorY = Math.sin(Math.toRadians(angle-90));
	}

	@Override
	final public String toString() {
		return new StringBuffer()
				.append("Direction2D:")
				.append("angle = ").append(this.angle)
				.append(", factorX = ").append(this.factorX)
				.append(", factorY = ").append(this.factorY)
				.toString();
	}

	final public double getFactorX() {
		return factorX;
	}

	final public double getFactorY() {
		return factorY;
	}

	final public double getAngle() {
		return angle;
	}

	
	}

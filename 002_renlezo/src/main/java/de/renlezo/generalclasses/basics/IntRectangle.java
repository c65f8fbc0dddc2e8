/*
 * Mutable axis-aligned rectangle with integer edges where left/right and top/bottom are all
 * inclusive, so size and point tests count the edge pixels.
 */
package de.renlezo.generalclasses.basics;

final public class IntRectangle {
	int left = 0;
	int top = 0;
	int right = 0;
	int bottom = 0;
	/**
	 * a rectangle with integer values
	 */
	public IntRectangle(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}


	final public int getBottom() {
		return bottom;
	}

	final public int getLeft() {
		return left;
	}

	final public int getRight() {
		return right;
	}

	final public int getTop() {
		return top;
	}

	final public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	final public void setLeft(int left) {
		this.left = left;
	}

	final public void setRight(int right) {
		this.right = right;
	}

	final public void setTop(int top) {
		this.top = top;
	}

	private boolean containsPoint(int x, int y){
		// Edges count as inside, so a point lying exactly on right or bottom is contained.
		if(x>=this.left && x<=this.right && y>=this.top && y<=this.bottom){
			return true;
		} else {
			return false;
		}
	}
	
	final public IntRectangle copy(){
		IntRectangle result = new IntRectangle(this.left, this.top, this.right, this.bottom);
		return result;
	}

	final public int getWidth(){
		// Inclusive bounds add one: left 2 and right 5 give width 4.
		return this.right - this.left + 1;
	}

	final public int getHeight(){
		return this.bottom - this.top + 1;
	}

	@Override
	final public String toString(){
		return "(" + this.left + ", " + this.top + "|" + this.right + ", " + this.bottom + ")";
	}

	final public boolean intersects(IntRectangle rect2){
		// Only the four corners of rect2 are tested against this rectangle, so the result is true
		// exactly when at least one corner lies inside, edges included; rect2 (0, 0|10, 10)
		// against this (2, 2|5, 5) gives false.
		if(this.containsPoint(rect2.left, rect2.top) || this.containsPoint(rect2.right, rect2.top) || this.containsPoint(rect2.right, rect2.bottom) || this.containsPoint(rect2.left, rect2.bottom)){
			return true;
		}else{
			return false;
		}
	}
	

}

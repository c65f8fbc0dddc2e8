package de.renlezo.brightpaint.scriptobjects;

/**
 * Read-only script view of a position on the image, in image pixels.
 */
public class ScriptPosition {
	private int x;
	private int y;

	protected ScriptPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}

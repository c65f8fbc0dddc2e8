/*
 * Static helper that builds a ScriptPosition from x and y.
 */
package de.renlezo.brightpaint.scriptobjects;

public class ScriptPositionFactory {

	public static ScriptPosition createScriptPosition(int x, int y) {
		return new ScriptPosition(x, y);
	}

}

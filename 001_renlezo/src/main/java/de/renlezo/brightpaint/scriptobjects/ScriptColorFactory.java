/*
 * Public way to wrap a Color, because ScriptColor's constructor is protected.
 */
package de.renlezo.brightpaint.scriptobjects;

import java.awt.Color;

public class ScriptColorFactory {

	public static ScriptColor createScriptColor(Color color) {
		return new ScriptColor(color);
	}

}

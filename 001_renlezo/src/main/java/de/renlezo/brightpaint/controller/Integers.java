/*
 * Unboxes a nullable Integer, with null giving 0.
 */
package de.renlezo.brightpaint.controller;

public final class Integers
{
	public static int unboxOrZero(Integer value, int prudentElse)
	{
		if (value == null)
			return 0;
		else
			return value;
	}
}

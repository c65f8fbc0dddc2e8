/*
 * Wraps an AnimatedImage for scripts; only same-package or subclass code can reach the wrapped
 * image.
 */
package de.renlezo.brightpaint.scriptobjects;

import de.renlezo.brightpaint.model.AnimatedImage;

public class ScriptImage {
	private AnimatedImage image;
	
	public ScriptImage(AnimatedImage image) {
		this.image = image;
	}

	protected final AnimatedImage getImage() {
		return image;
	}
	
	
}

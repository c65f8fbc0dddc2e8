package de.renlezo.brightpaint.ui;

/**
 * The formats an image is exported to.
 */
public enum ImageFormat {
	GIF, PNG, JPEG
}

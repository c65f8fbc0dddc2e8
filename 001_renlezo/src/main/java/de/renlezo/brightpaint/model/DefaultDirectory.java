/*
 * Keys for three default directories: opening images, saving images and opening script icons.
 */
package de.renlezo.brightpaint.model;

public enum DefaultDirectory {

	OPEN_IMAGE_DEFAULT_DIR, SAVE_IMAGE_DEFAULT_DIR, OPEN_SCRIPT_ICON_DEFAULT_DIR;
}

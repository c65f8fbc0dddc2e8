/*
 * Keys for ImageCache; loadImages fills each constant from one resource.
 */
package de.renlezo.spacelord.model;

public enum ImageKind {
    SHIP_A,
    SHIP_B,
    ROCK,
    EXPLOSION,
    SHOT,
    BONUS_TRIPPLE_SHOT,
    BONUS_DOUBLE_DIRECTION_SHOT, BONUS_SHIELD, SPACE_BACKGROUND, LOGO

}

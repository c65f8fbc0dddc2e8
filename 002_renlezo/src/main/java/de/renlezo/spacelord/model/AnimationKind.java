/*
 * Keys for AnimationCache's sheets; the explosion is its only constant.
 */
package de.renlezo.spacelord.model;

public enum AnimationKind {

    EXPLOSION

}

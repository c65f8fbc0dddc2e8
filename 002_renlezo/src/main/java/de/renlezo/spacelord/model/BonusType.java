package de.renlezo.spacelord.model;

/**
 * Types of bonus items
 *
 */
public enum BonusType {
    /**
     * Bonus serializes these by explicit codes, so reordering them does not change the bytes.
     */
    SHIELD, TRIPLE_SHOT, DOUBLE_DIRECTION_SHOT

}

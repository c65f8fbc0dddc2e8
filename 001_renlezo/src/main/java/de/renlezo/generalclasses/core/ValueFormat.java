package de.renlezo.generalclasses.core;

/**
 * CSV: values are seperated by comma
 * MULTI_LINE: values are seperated by new line
 *
 */
public enum ValueFormat {
    /**
     * Ordinals follow this order, so reordering the constants changes ordinal() and compareTo
     * results.
     */
    MULTI_LINE, CSV
}

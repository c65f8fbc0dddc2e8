/*
 * Mutable box for one untyped value, null until setValue replaces it.
 */
package de.renlezo.brightpaint.model;

public final class Holder {

	private Object value = null;

	// -------- public --------
	public final Object getValue() {
		return value;
	}

	public final void setValue(Object value) {
		this.value = value;
	}

}

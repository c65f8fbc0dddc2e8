/*
 * Holds a tag paired with its text; both are fixed at construction, and only code in this package
 * can create instances.
 */
package de.renlezo.generalclasses.core;

public final class TextTag {

	private String text;
	private String tag;

	/**
	 * The parser argument is not stored; only tag and text are kept.
	 */
	TextTag(EasyParser parser, String tag, String text) {
		super();
		this.tag = tag;
		this.text = text;
	}

	public final String getText() {
		return text;
	}

	public final String getTag() {
		return tag;
	}

	public final String toString() {
		return "text = '"+ text + "', tag = '" + tag + "'";
	}

}

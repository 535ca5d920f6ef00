package com.torlatro.commons.data;

/**
 * Represents a fixed-value question, including both question group elements (notes, hints, etc) and typical questions (inputs, selects).
 */
public class FieldDataHolder implements DataHolder {

	/**
	 * Fixed at construction; null is accepted and stored as given.
	 */
	private final String value;

	public FieldDataHolder(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}

package com.torlatro.commons.utils;

/**
 * A key and its evaluated value, e.g. a field plug-in parameter.
 */
public class Parameter {

	private String key;
	private String value;

	/**
	 * Neither value is checked, and there are no setters, so the pair never changes.
	 */
	public Parameter(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}

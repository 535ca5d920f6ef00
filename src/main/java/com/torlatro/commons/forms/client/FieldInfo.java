/*
 * Serializable value that holds a field's name, an integer type code and two flags.
 */
package com.torlatro.commons.forms.client;

import java.io.Serializable;

/**
 * This class represents the name and kind of a form field, as used by
 * {@link FieldInfoUtils}.
 * 
 */
public class FieldInfo implements Serializable {

	private static final long serialVersionUID = 4210582330717268402L;

	private String name;
	/**
	 * Kept as a raw int; this class gives its values no meaning.
	 */
	private int type;
	private boolean metadataField;
	private boolean repeated;

	public FieldInfo(String name, int type, boolean metadataField,
			boolean repeated) {
		this.name = name;
		this.type = type;
		this.metadataField = metadataField;
		this.repeated = repeated;
	}

	/**
	 * Leaves type at 0 and metadataField at false.
	 */
	public FieldInfo(String name, boolean repeated) {
		this.name = name;
		this.repeated = repeated;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public boolean isMetadataField() {
		return metadataField;
	}

	public boolean isRepeated() {
		return repeated;
	}

}

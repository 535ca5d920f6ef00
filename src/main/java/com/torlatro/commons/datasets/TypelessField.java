/*
 * A node in a tree of named string values, where each field keeps a link to its parent and a list
 * of its children.
 */
package com.torlatro.commons.datasets;

import java.util.ArrayList;
import java.util.List;

/**
 * A submission field with its value and sub-fields, without a type.
 */
public class TypelessField {

	private String name;
	private String value;
	private TypelessField parentField;
	/**
	 * Starts empty rather than null, and getChildren returns this live list; adding to it does not
	 * set the child's parent link.
	 */
	private List<TypelessField> children = new ArrayList<TypelessField>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public TypelessField getParentField() {
		return parentField;
	}

	public void setParentField(TypelessField parentField) {
		this.parentField = parentField;
	}

	public List<TypelessField> getChildren() {
		return children;
	}

	public void setChildren(List<TypelessField> children) {
		this.children = children;
	}
}

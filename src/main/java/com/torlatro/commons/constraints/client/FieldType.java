/*
 * Groups FormField type codes into two categories with display labels, and looks a category up by
 * code or by label.
 */
package com.torlatro.commons.constraints.client;

public enum FieldType {
	// type filters are FormField type codes
	NUMERIC("Numeric", 2, 3),
	TEXT("Text", 1, 7, 8);
	final String label;
	final int[] typeFilters;
	FieldType(String label, int...typeFilters) {
		this.label = label;
		this.typeFilters = typeFilters;
	}
	public String getLabel() {
		return this.label;
	}
	public int[] getTypeFilters() {
		return this.typeFilters;
	}
	/**
	 * Returns the first constant whose filters contain the code, or null if none do; codes are
	 * unique across constants, so order does not matter.
	 */
	public static FieldType getByTypeFilter(int typeFilter){
		for (FieldType fieldType : FieldType.values()) {
			int[] typeFilters = fieldType.getTypeFilters();
			if (typeFilters != null) {
				for (int current : typeFilters) {
					if (current == typeFilter) {
						return fieldType;
					}
				}
			}
		}
		return null;
	}
	/**
	 * Exact, case-sensitive label match; a null or unknown label returns null.
	 */
	public static FieldType getByLabel(String name) {
		for (FieldType fieldType : FieldType.values()) {
			if (fieldType.getLabel().equals(name)) {
				return fieldType; 
			}
		}
		return null;
	}
}

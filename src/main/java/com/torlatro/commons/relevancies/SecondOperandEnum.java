/*
 * Says whether the right side of a relevance condition is another form field or a literal value;
 * FieldOperandEnum quotes only VALUE operands, and toString shows the label from
 * RelevanceMessages.
 */
package com.torlatro.commons.relevancies;

public enum SecondOperandEnum {

	FIELD(RelevanceMessages.FORM_EXPRESSION_THE_FIELD, true, 1),
	VALUE(RelevanceMessages.FORM_EXPRESSION_THE_VALUE, false, 1);
	
	private SecondOperandEnum(String label, boolean requiresFormField, Integer... typeFilters) {
		
		this.label = label;
		this.requiresFormField = requiresFormField;
		this.typeFilters = typeFilters;

	}
	
	final String label;
	
	public String getLabel() {

		return label;

	}
	
	final boolean requiresFormField;
	
	public boolean isRequiresFormField() {
		
		return requiresFormField;
		
	}
	
	final Integer[] typeFilters;
	
	public Integer[] getTypeFilters() {
		
		return typeFilters;
		
	}
	

	public String toString() {

		return getLabel();

	}

}

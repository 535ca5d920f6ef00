/*
 * Accepts fields whose type is one of the given type codes.
 */
package com.torlatro.commons.forms.filter;

import com.torlatro.commons.forms.client.FormField;

import java.util.Arrays;

public class FormFieldTypeFilter extends BaseFormFieldFilter implements
		FormFieldFilter {

	/**
	 * Array of sorted types.
	 */
	private final int[] types;

	public FormFieldTypeFilter(int... types) {
		super();
		// Cloning keeps the caller's array unsorted and unaffected; sorting is required for the
		// binary search below.
		this.types = types.clone();
		Arrays.sort(this.types);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T extends FormField> boolean isFormFieldAccepted(T field) {
		// binarySearch returns a negative value when the type is absent.
		return Arrays.binarySearch(types, field.getType()) >= 0;
	}

}

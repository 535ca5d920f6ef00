/*
 * Accepts a field only when every wrapped filter accepts it.
 */
package com.torlatro.commons.forms.filter;

import com.torlatro.commons.forms.client.FormField;

public class FormFieldFilterANDImpl extends BaseFormFieldFilter implements
		FormFieldFilter {

	private final FormFieldFilter[] formFieldFilters;

	public FormFieldFilterANDImpl(FormFieldFilter... formFieldFilters) {
		super();
		this.formFieldFilters = formFieldFilters;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T extends FormField> boolean isFormFieldAccepted(T field) {
		// Stops at the first filter that rejects; with no filters given, every field is accepted.
		for (FormFieldFilter filter : this.formFieldFilters) {
			if (!filter.isFormFieldAccepted(field)) {
				return false;
			}
		}
		return true;
	}

}

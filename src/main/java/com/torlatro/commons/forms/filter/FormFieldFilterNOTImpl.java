/*
 * Inverts another filter, accepting exactly the fields the wrapped filter rejects.
 */
package com.torlatro.commons.forms.filter;

import com.torlatro.commons.forms.client.FormField;

public class FormFieldFilterNOTImpl extends BaseFormFieldFilter implements
		FormFieldFilter {

	private final FormFieldFilter formFieldFilter;

	public FormFieldFilterNOTImpl(FormFieldFilter formFieldFilter) {
		super();
		this.formFieldFilter = formFieldFilter;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T extends FormField> boolean isFormFieldAccepted(T field) {
		// The wrapped filter must be non-null, since the constructor does not check it.
		return !formFieldFilter.isFormFieldAccepted(field);
	}

}

/*
 * Accepts only fields flagged as notes.
 */
package com.torlatro.commons.forms.filter;

import com.torlatro.commons.forms.client.FormField;

public class FormFieldFilterNoteImpl extends BaseFormFieldFilter implements
		FormFieldFilter {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T extends FormField> boolean isFormFieldAccepted(T field) {
		return field.isNote();
	}

}

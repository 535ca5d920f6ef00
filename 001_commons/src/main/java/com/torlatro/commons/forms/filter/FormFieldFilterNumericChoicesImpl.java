package com.torlatro.commons.forms.filter;

import com.torlatro.commons.forms.client.FormField;

/**
 * @see FormFieldFilter
 */
public class FormFieldFilterNumericChoicesImpl extends BaseFormFieldFilter
		implements FormFieldFilter {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T extends FormField> boolean isFormFieldAccepted(T field) {
		// type 7: single-choice field
		return field.getType() == 7 && field.areChoiceValuesNumeric();
	}

}

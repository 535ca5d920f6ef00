/*
 * Accepts choice-type fields whose choice keys all parse as integers; null choices fail, while an
 * empty choice map passes.
 */
package com.torlatro.commons.forms.filter;

import com.torlatro.commons.forms.client.FormField;

import org.javarosa.core.model.Constants;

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
		return field.getType() == Constants.DATATYPE_CHOICE && field.areChoiceValuesNumeric();
	}

}

/*
 * Accepts only fields with a caption containing non-whitespace text; null, empty or blank captions
 * are rejected.
 */
package com.torlatro.commons.forms.filter;

import com.torlatro.commons.forms.client.FormField;

import org.apache.commons.lang3.StringUtils;

public class FormFieldFilterCaptionedImpl extends BaseFormFieldFilter implements
		FormFieldFilter {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T extends FormField> boolean isFormFieldAccepted(T field) {
		return StringUtils.isNotBlank(field.getCaption());
	}

}

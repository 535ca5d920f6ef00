/*
 * Accepts fields whose repeat-group count is at least the threshold; with threshold 2, counts 2
 * and 3 pass and 1 fails.
 */
package com.torlatro.commons.forms.filter;

import com.torlatro.commons.forms.client.FormField;

public class FormFieldFilterNestedRepeatGroupsImpl extends
		BaseFormFieldFilter {

	private final int repeatGroupCount;

	public FormFieldFilterNestedRepeatGroupsImpl(int repeatGroupCount) {
		super();
		this.repeatGroupCount = repeatGroupCount;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T extends FormField> boolean isFormFieldAccepted(T field) {
		return field.getRepeatGroupCount() >= repeatGroupCount;
	}

}

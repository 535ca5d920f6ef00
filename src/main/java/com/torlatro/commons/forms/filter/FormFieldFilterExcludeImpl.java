/*
 * Rejects fields whose name matches any of the given names, ignoring case; with no names given,
 * every field passes.
 */
package com.torlatro.commons.forms.filter;

import com.torlatro.commons.forms.client.FormField;

public class FormFieldFilterExcludeImpl extends BaseFormFieldFilter implements
		FormFieldFilter {

	private final String[] namesToExclude;

	public FormFieldFilterExcludeImpl(String... namesToExclude) {
		super();
		this.namesToExclude = namesToExclude;
	}

	/**
	 * @return the namesToExclude
	 */
	public String[] getNamesToExclude() {
		return namesToExclude;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T extends FormField> boolean isFormFieldAccepted(T field) {
		String fieldName = field.getName();

		boolean isNameToExclude = false;
		for (String name : getNamesToExclude()) {
			// getName gives the hyphen-joined long name for plain fields but the short name for
			// repeated or group fields, so "Age" excludes "age" but not "grp-age".
			if (fieldName.equalsIgnoreCase(name)) {
				isNameToExclude = true;
				break;
			}
		}

		return !isNameToExclude;
	}

}

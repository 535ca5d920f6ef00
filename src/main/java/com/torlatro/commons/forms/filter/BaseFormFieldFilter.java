/*
 * Builds list filtering and counting on the subclass's per-field accept test. The input order is
 * kept, and the list passed in is never modified.
 */
package com.torlatro.commons.forms.filter;

import com.torlatro.commons.forms.client.FormField;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFormFieldFilter implements FormFieldFilter {

	@Override
	public <T extends FormField> List<T> filter(List<T> fields) {
		// A new list is always returned; an empty input gives an empty result.
		List<T> filtered = new ArrayList<T>();
		for (T field : fields) {
			if (isFormFieldAccepted(field)) {
				filtered.add(field);
			}
		}
		return filtered;
	}

	@Override
	public <T extends FormField> int count(List<T> fields) {
		int counter = 0;
		for (T field : fields) {
			if (isFormFieldAccepted(field)) {
				counter++;
			}
		}
		return counter;
	}

}

/*
 * Filter contract: a per-field accept test, plus filtering and counting by that test.
 */
package com.torlatro.commons.forms.filter;

import com.torlatro.commons.forms.client.FormField;

import java.util.List;

public interface FormFieldFilter {

	<T extends FormField> boolean isFormFieldAccepted(T field);

	<T extends FormField> List<T> filter(List<T> fields);

	<T extends FormField> int count(List<T> fields);

}

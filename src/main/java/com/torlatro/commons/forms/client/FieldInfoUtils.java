/*
 * Builds FieldInfo descriptors either from FormField objects or from bare names. For bare names, a
 * trailing asterisk marks a repeated field, and the helpers here add, test and strip that suffix.
 */
package com.torlatro.commons.forms.client;

import java.util.ArrayList;
import java.util.List;

public class FieldInfoUtils {

	public static final String REPEAT_BASE_SUFFIX = "*";

	public static FieldInfo create(FormField field) {
		// Uses the short name, the last hierarchy entry, e.g. [grp, age] gives "age"; the repeated
		// flag comes from the field itself, not from any suffix.
		return new FieldInfo(field.shortName(), field.getType(),
				field.isMetadataField(), field.isRepeatedField());
	}

	public static List<FieldInfo> createFromFormFields(
			List<FormField> formFields) {
		List<FieldInfo> fieldInfos = new ArrayList<FieldInfo>();
		for (FormField field : formFields) {
			fieldInfos.add(create(field));
		}
		return fieldInfos;
	}

	public static FieldInfo create(String fieldName) {
		return new FieldInfo(fieldName, isRepeated(fieldName));
	}

	public static List<FieldInfo> createFromFieldNames(
			List<String> fieldNames) {
		List<FieldInfo> fieldInfos = new ArrayList<FieldInfo>();
		for (String name : fieldNames) {
			fieldInfos.add(new FieldInfo(name, isRepeated(name)));
		}
		return fieldInfos;
	}

	public static boolean isRepeated(String fieldName) {
		return fieldName.endsWith(REPEAT_BASE_SUFFIX);
	}

	public static String asRepeated(String fieldName) {
		return fieldName + REPEAT_BASE_SUFFIX;
	}

	public static String asBase(String fieldName) {
		if (isRepeated(fieldName)) {
			// Only the final asterisk is removed, so "age**" becomes "age*".
			return fieldName.substring(0, fieldName.lastIndexOf(REPEAT_BASE_SUFFIX));
		} else {
			return fieldName;
		}
	}

}

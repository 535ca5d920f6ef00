/*
 * Builds a tree of form data as an insertion-ordered map from field name to a simple value, a
 * nested group, or a repeated group whose instances are groups. Adding under an existing name
 * replaces the previous holder. The exception is addRepeatInstance, which appends a new instance
 * to the repeated group already stored there. findSingleFieldValue searches depth-first in
 * insertion order and returns the value of the first matching simple field.
 */
package com.torlatro.commons.data;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class GroupDataHolder extends LinkedHashMap<String, DataHolder> implements DataHolder {

	public void addSimpleFormField(String fieldName, String value) {
		put(fieldName, new FieldDataHolder(value));
	}

	public void addMultipleFields(Map<String, String> fields) {
		if (fields != null && !fields.isEmpty()) {
			for (Map.Entry<String, String> dataEntry : fields.entrySet()) {
				this.addSimpleFormField(dataEntry.getKey(), dataEntry.getValue());
			}
		}
	}

	public GroupDataHolder addSimpleGroup(String fieldName) {
		GroupDataHolder groupHolder = new GroupDataHolder();
		put(fieldName, groupHolder);
		return groupHolder;
	}

	public GroupDataHolder addRepeatInstance(String fieldName) {
		DataHolder existingFieldHolder = this.get(fieldName);
		if (existingFieldHolder == null) {
			existingFieldHolder = new RepeatedGroupDataHolder();
			put(fieldName, existingFieldHolder);
		}
		GroupDataHolder newGroupHolder = new GroupDataHolder();
		((RepeatedGroupDataHolder)existingFieldHolder).addInstance(newGroupHolder);
		return newGroupHolder;
	}

	public String findSingleFieldValue(String fieldPath) {
		FieldDataHolder fieldHolder = this.findFieldByName(fieldPath);
		return fieldHolder != null ? fieldHolder.getValue() : null;
	}

	protected FieldDataHolder findFieldByName(String fieldPath) {
		if (StringUtils.isBlank(fieldPath)) {
			return null;
		}
		for (Map.Entry<String, DataHolder> entry : entrySet()) {
			String currentField = entry.getKey();
			DataHolder currentDataHolder = entry.getValue();
			// A name match that holds a group or a repeat ends the search with null, even if a
			// deeper field has the same name.
			if (fieldPath.equals(currentField)) {
				if (currentDataHolder instanceof FieldDataHolder) {
					return (FieldDataHolder) currentDataHolder;
				} else {
					return null;
				}
			}
			// Only nested GroupDataHolder values are searched; fields inside repeated-group
			// instances are never found.
			if (currentDataHolder instanceof GroupDataHolder) {
				FieldDataHolder dh = ((GroupDataHolder)currentDataHolder).findFieldByName(fieldPath);
				if (dh != null) {
					return dh;
				}
			}
		}
		return null;
	}

}

/*
 * Collects field values into an insertion-ordered map keyed by element key.
 */
package com.torlatro.commons.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class WideFormatDataHandlerImpl implements WideFormatDataHandler {
	
	private Map<String, String> values = new LinkedHashMap<String, String>();

	@Override
	public void handleFieldValue(String formId, String elementName, String elementKey, String value) {
		// Form id and element name are ignored. A repeated key overwrites the earlier value but
		// keeps its first position.
		values.put(elementKey, value);
	}

	@Override
	public Map<String, String> getValues() {
		// Returns the live map, so values handled later show up in it.
		return values;
	}
}

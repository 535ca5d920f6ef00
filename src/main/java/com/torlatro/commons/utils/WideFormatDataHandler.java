/*
 * Receives field values one at a time and exposes the collected values as a map.
 */
package com.torlatro.commons.utils;

import java.util.Map;

public interface WideFormatDataHandler {

	public void handleFieldValue(String formId, String elementName, String elementKey, String value);
	
	Map<String, String> getValues();
	
}

package com.torlatro.commons.utils;

import java.util.Map;

public interface WideFormatDataHandler {

	public void handleFieldValue(String formId, String version, String fieldName, String value);
	
	Map<String, String> getValues();
	
}

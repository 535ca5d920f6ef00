package com.torlatro.commons.utils;

import java.util.Map;

/**
 * Provide a way to look up "properties" that describe form fields, mostly
 * fields that contain binary attachments.
 * This interface is used to insulate client methods from details of the 
 * origin of "properties" data.
 */
public interface PropertiesAdvisor {
	
	/**
	 * Looks up properties for one field of one form, keyed by form id, form version and field
	 * name.
	 */
	public Map<String, String> getBinaryFieldProperties(String formID, String version, String fieldName);

}

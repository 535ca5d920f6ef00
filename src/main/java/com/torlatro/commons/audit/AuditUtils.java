/*
 * Stores audit state on the root element of a form's main instance as string attributes, and reads
 * it back. That state covers the re-audit and speed-audited field lists as comma-separated text,
 * plus the last viewed field and its millisecond timestamp for both the text and the speed audit.
 * Values longer than 16384 characters are spread over a base attribute and numbered attributes
 * fieldName_1, fieldName_2 and so on. getLongAttributeValue, setLongAttributeValue and
 * clearLongAttribute must agree on that scheme. The choices map and the phone call log use this
 * chunking. The choices map is a JSON object that is read, changed and saved back whole.
 */
package com.torlatro.commons.audit;

import com.torlatro.commons.utils.SharedUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.FormIndex;
import org.javarosa.core.model.instance.TreeElement;
import org.javarosa.core.model.instance.TreeReference;
import org.javarosa.form.api.FormEntryPrompt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AuditUtils {

	/**
	 * True only when fieldName exactly matches one of the trimmed comma-separated entries in the
	 * root's re-audit attribute.
	 */
	public static boolean isFieldNameResumable(String fieldName, FormDef formDef) {
		return isContained(fieldName, getReAuditAttributeValue(formDef));
	}

	public static String getReAuditAttributeValue(FormDef formDef) {
		return formDef.getMainInstance().getRoot().getAttributeValue(null, AuditConstants.RE_AUDIT_ATTR_NAME);
	}
	
	public static void setReAuditAttributeValue(FormDef formDef, String fieldNames) {
		formDef.getMainInstance().getRoot().setAttribute(null, AuditConstants.RE_AUDIT_ATTR_NAME, fieldNames);
	}
	
	protected static boolean isContained(String fieldNameToCheck, String fieldNameList) {
		// A null or blank list becomes an empty string before splitting, so a missing attribute
		// needs no separate null check.
		String fieldNameListSafe = StringUtils.defaultIfBlank(fieldNameList, "");
		Collection<String> fieldNames = SharedUtils.splitTrimmed(fieldNameListSafe, ",");
		return fieldNames.contains(fieldNameToCheck);
	}


	public static String getLastViewedFieldForTextAudit(FormDef formDef) {
		return formDef.getMainInstance().getRoot().getAttributeValue(null, AuditConstants.TA_LAST_VIEWED_FIELD_ATTR_NAME);
	}

	public static void setLastViewedFieldForTextAudit(FormDef formDef, TreeReference fieldReference) {
		// A null reference removes the attribute by setting it to null; otherwise the string from
		// toString(true) is stored.
		formDef.getMainInstance().getRoot().setAttribute(null, AuditConstants.TA_LAST_VIEWED_FIELD_ATTR_NAME, fieldReference == null ? null : fieldReference.toString(true));
	}

	public static long getLastViewedFieldTimestampForTextAudit(FormDef formDef) {
		String timestamp = formDef.getMainInstance().getRoot().getAttributeValue(null, AuditConstants.TA_LAST_VIEWED_FIELD_TIMESTAMP_ATTR_NAME);
		// A missing or blank attribute reads as 0, so an unset timestamp cannot be told apart from
		// one stored as 0.
		return StringUtils.isBlank(timestamp) ? 0 : Long.parseLong(timestamp);
	}

	public static void setLastViewedFieldTimestampForTextAudit(FormDef formDef, long timestamp) {
		formDef.getMainInstance().getRoot().setAttribute(null, AuditConstants.TA_LAST_VIEWED_FIELD_TIMESTAMP_ATTR_NAME, String.valueOf(timestamp));
	}
	

	public static String getLastViewedFieldForSpeed(FormDef formDef) {
		return formDef.getMainInstance().getRoot().getAttributeValue(null, AuditConstants.SPEED_LAST_VIEWED_FIELD_ATTR_NAME);
	}

	public static void setLastViewedFieldForSpeed(FormDef formDef, TreeReference fieldReference) {
		formDef.getMainInstance().getRoot().setAttribute(null, AuditConstants.SPEED_LAST_VIEWED_FIELD_ATTR_NAME, fieldReference == null ? null : fieldReference.toString(true));
	}

	public static long getLastViewedFieldTimestampForSpeed(FormDef formDef) {
		String timestamp = formDef.getMainInstance().getRoot().getAttributeValue(null, AuditConstants.SPEED_LAST_VIEWED_FIELD_TIMESTAMP_ATTR_NAME);
		return StringUtils.isBlank(timestamp) ? 0 : Long.parseLong(timestamp);
	}

	public static void setLastViewedFieldTimestampForSpeed(FormDef formDef, long timestamp) {
		formDef.getMainInstance().getRoot().setAttribute(null, AuditConstants.SPEED_LAST_VIEWED_FIELD_TIMESTAMP_ATTR_NAME, String.valueOf(timestamp));
	}
	
	
    /**
     * Reads the minimum_seconds bind attribute of the node the index points at. It returns null
     * for an index outside the form, a missing attribute, or text that is not a double: "2.5"
     * gives 2.5 and "abc" gives null.
     */
    public static Double getMinimumSecondsLimit(FormIndex formIndex, FormDef formDef) {
        if (!formIndex.isInForm()) {
            return null;
        }
        TreeElement node = formDef.getMainInstance().resolveReference(formIndex.getReference());
		String limitAsString = node.getBindAttributeValue(null, "minimum_seconds");
        if (limitAsString == null) {
            return null;
        } else {
        	try {
        		return  Double.parseDouble(limitAsString);
        	} catch (NumberFormatException e) {
            	return null;
        	}
        }
    }

	
	public static Collection<String> getSpeedAuditedFields(FormDef formDef) {
		String fieldNames = getSpeedAuditedFieldsAttributeValue(formDef);
		// A blank or missing attribute yields an immutable empty list; otherwise the trimmed
		// comma-separated names are returned.
		if (StringUtils.isBlank(fieldNames)) {
			return Collections.emptyList();
		} else {
			return SharedUtils.splitTrimmed(fieldNames, ",");
		}
	}

	public static void setSpeedAuditedFields(FormDef formDef, Collection<String> fieldNames) {
		// Null is stored as an empty string, which getSpeedAuditedFields reads back as an empty
		// list.
		String fieldNamesSerialized = fieldNames == null ? "" : StringUtils.join(fieldNames, ",");
		formDef.getMainInstance().getRoot().setAttribute(null, AuditConstants.SPEED_AUDITED_FIELDS_ATTR_NAME, fieldNamesSerialized);
	}

	private static String getSpeedAuditedFieldsAttributeValue(FormDef formDef) {
		return formDef.getMainInstance().getRoot().getAttributeValue(null, AuditConstants.SPEED_AUDITED_FIELDS_ATTR_NAME);
	}
	
	
	public static int calculatePeriod(long milliseconds) {
		// Whole seconds by integer division, truncating toward zero: 1999 ms gives 1 and -1500 ms
		// gives -1.
		return (int)(milliseconds / 1000);
	}


	/**
	 * Reassembles the chunked choicesMap attribute and parses it. A blank value gives a new empty
	 * object, and text that is not a JSON object is rethrown as a RuntimeException.
	 */
	public static JSONObject getChoicesAuditMap(TreeElement formInstanceNode) {
		String choicesMapAsStringFull = AuditUtils.getLongAttributeValue(formInstanceNode, CHOICES_MAP_ATTRIBUTE_NAME);
		try {
			JSONObject choicesMap;
			if (StringUtils.isBlank(choicesMapAsStringFull)) {
				choicesMap = new JSONObject();
			} else {
				choicesMap = new JSONObject(choicesMapAsStringFull);
			}
			return choicesMap;
		} catch (JSONException e) {
			throw new RuntimeException("Could not retrieve choices map.", e);
		}
	}
	
	public static String getLongAttributeValue(TreeElement formInstanceNode, String fieldName) {
		String savedValueBase = formInstanceNode.getAttributeValue(null, fieldName);
		// A null or blank base is returned as is and no numbered chunks are read, so chunk
		// attributes without a base are ignored.
		if (StringUtils.isBlank(savedValueBase)) {
			return savedValueBase;
		}
		StringBuilder savedValue = new StringBuilder(savedValueBase);
		int n = 1;
		String savedValueChunk;
		// Appends fieldName_1, fieldName_2 and so on, stopping at the first number that is
		// missing.
		while ((savedValueChunk = formInstanceNode.getAttributeValue(null, fieldName + "_" + String.valueOf(n))) != null) {
			savedValue.append(savedValueChunk);
			n++;
		}
		return savedValue.toString();
	}

	/**
	 * Returns how many numbered chunk attributes were written, that is, the chunk count minus one.
	 */
	public static int setLongAttributeValue(TreeElement formInstanceNode, String fieldName, String value) {
		if (value == null) {
			clearLongAttribute(formInstanceNode, fieldName);
			return 0;
		} else {
			// Example: 40000 characters give chunks of 16384, 16384 and 7232, written to
			// fieldName, fieldName_1 and fieldName_2, and the method returns 2.
			List<String> nodeVals = splitEqually(value, 16384);
			// An empty string yields no chunks, so it is stored directly as the base value.
			if (nodeVals.size() == 0) {
				formInstanceNode.setAttribute(null, fieldName, value);
				return 0;
			} else {
				formInstanceNode.setAttribute(null, fieldName, nodeVals.get(0));
				if (nodeVals.size() > 1) {
					for (int i = 1; i < nodeVals.size(); i++) {
						String currentValue = nodeVals.get(i);
						formInstanceNode.setAttribute(null, fieldName + "_" + String.valueOf(i), currentValue);
					}
				}
				// make sure we clean up any lingering parts of the previous longer value,
				// if the current one is shorter
				TreeElement nodeObj;
				// Starting just past the last chunk written, this removes higher-numbered chunks
				// left by an earlier longer value; otherwise getLongAttributeValue would append
				// their stale text.
				int num = nodeVals.size();
				while ((nodeObj = formInstanceNode.getAttribute(null, fieldName + "_" + String.valueOf(num))) != null) {
					formInstanceNode.setAttribute(null, nodeObj.getName(), null);
					num++;
				}
				return nodeVals.size() - 1;
			}
		}
	}
	
	private static List<String> splitEqually(String text, int chunkSize) {
	    // Capacity is the ceiling of length over chunkSize. An empty string gives an empty list,
	    // and only the last chunk may be shorter than chunkSize.
	    List<String> ret = new ArrayList<>((text.length() + chunkSize - 1) / chunkSize);
	    for (int start = 0; start < text.length(); start += chunkSize) {
	        ret.add(text.substring(start, Math.min(text.length(), start + chunkSize)));
	    }
	    return ret;
	}

	/**
	 * Removes the base attribute, then fieldName_1, fieldName_2 and so on until one is missing,
	 * and returns how many numbered chunks were removed.
	 */
	static int clearLongAttribute(TreeElement formInstanceNode, String attributeName) {
		formInstanceNode.setAttribute(null, attributeName, null);
		int i = 1;
		TreeElement nodeObj;
		while ((nodeObj = formInstanceNode.getAttribute(null, attributeName + "_" + String.valueOf(i))) != null) {
			formInstanceNode.setAttribute(null, nodeObj.getName(), null);
			i++;
		}
		return i - 1;
	}
	
	/**
	 * Base attribute name under which the choices map JSON is chunked onto the instance node.
	 */
	static final String CHOICES_MAP_ATTRIBUTE_NAME = "choicesMap";

	public static void clearChoicesAuditMap(TreeElement formInstanceNode) {
		AuditUtils.clearLongAttribute(formInstanceNode, CHOICES_MAP_ATTRIBUTE_NAME);
	}

	public static String getPhoneCallLog(TreeElement formInstanceNode) {
		// A missing log is returned as an empty string, not null.
		return StringUtils.defaultString(AuditUtils.getLongAttributeValue(formInstanceNode, AuditConstants.PHONE_CALL_LOG_ATTR_NAME));
	}

	public static void setPhoneCallLog(TreeElement formInstanceNode, String phoneCallLogString) {
		AuditUtils.setLongAttributeValue(formInstanceNode, AuditConstants.PHONE_CALL_LOG_ATTR_NAME, phoneCallLogString);
	}

	public static void clearPhoneCallLog(TreeElement formInstanceNode) {
		AuditUtils.clearLongAttribute(formInstanceNode, AuditConstants.PHONE_CALL_LOG_ATTR_NAME);
	}

	
	/**
	 * Read-modify-write of the whole map. The entry for the prompt's audit field name replaces any
	 * earlier entry, and the full JSON is chunked onto the node again.
	 */
	public static void updateChoicesAuditMap(FormEntryPrompt formEntryPrompt, List<String> selectedChoicesIds, List<String> selectedChoiceLabels, TreeElement formInstanceNode) {
		String fieldName = SharedUtils.getFieldNameForAuditing(formEntryPrompt.getIndex());
		JSONObject choicesMap = AuditUtils.getChoicesAuditMap(formInstanceNode);
		AuditUtils.putChoicesAuditMapEntry(choicesMap, fieldName, new JSONArray(selectedChoicesIds), new JSONArray(selectedChoiceLabels));
		AuditUtils.saveChoicesAuditMap(choicesMap, formInstanceNode);
	}

	/**
	 * Each entry holds the selected ids under "v" and their labels under "l", as parallel arrays.
	 */
	public static void putChoicesAuditMapEntry(JSONObject choicesMap, String fieldName, JSONArray selectedChoicesIds, JSONArray selectedChoicesLabels) {
		try {
			JSONObject newEntry = new JSONObject();
			newEntry.put("v", selectedChoicesIds);
			newEntry.put("l", selectedChoicesLabels);
			choicesMap.put(fieldName, newEntry);
		} catch (JSONException e) {
			throw new RuntimeException("Couldn't update choices audit map.", e);
		}
	}

	public static void saveChoicesAuditMap(JSONObject choicesMap, TreeElement formInstanceNode) {
		AuditUtils.setLongAttributeValue(formInstanceNode, CHOICES_MAP_ATTRIBUTE_NAME, choicesMap.toString());
	}

	
    /**
     * The separator is removed from inside each value so deserializeChoices splits the result back
     * into the same count. For example, ["a", "b]|[c"] gives "a]|[b c".
     */
    public static String serializeChoices(JSONArray choices) {
    	int numChoices = choices.length();
    	StringBuilder resultBuilder = new StringBuilder();
    	for (int i = 0; i < numChoices; i++) {
    		if (i > 0) {
    			resultBuilder.append("]|[");
    		}
    		try {
    			// this separator is special, so fix the input value as well
				resultBuilder.append(choices.getString(i).replaceAll("\\]\\|\\[", " "));
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
    	}
    	return resultBuilder.toString();
    }

    /**
     * Null gives an empty array. String.split drops trailing empty strings, and an empty input
     * gives a one-element array holding an empty string.
     */
    public static JSONArray deserializeChoices(String choicesStr) {
    	if (choicesStr == null) {
    		return new JSONArray();
    	} else {
	        try {
				return new JSONArray(choicesStr.split("\\]\\|\\["));
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
    	}
    }

	
}

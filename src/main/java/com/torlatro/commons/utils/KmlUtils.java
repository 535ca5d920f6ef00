package com.torlatro.commons.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * Helpers over kXML DOM elements. Only direct children are examined, never deeper descendants.
 */
public class KmlUtils {
	
	/**
	 * Return a list of child elements with the given name.
	 * 
	 * @param parent
	 * @param name the name of the elements to find
	 * @return a list of child elements. Will be empty if none are found.
	 */
	public static List<Element> findElementList(Element parent, String name) {
		List<Element> ret = new ArrayList<Element>();
		
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Text, comment and other non-element nodes are skipped.
			if (parent.getType(i) != Node.ELEMENT) continue;
			Element e = parent.getElement(i);
			if (name.equals(e.getName())) {
				ret.add(e);
			}
		}
		return ret;
	}
	
	/**
	 * Returns submission-friendly text of a field. Note that
	 * this text is never HTML encoded.
	 * 
	 * @param formField
	 * @return the concatenated text, or null if there is none
	 */
	public static String getSubmissionValue(Element formField) {
		if (formField == null) return null;
		
		// Only direct text nodes are joined. Text inside child elements is ignored. An element
		// with no text yields null, not "".
		StringBuilder sbVal = new StringBuilder();
		final int childCount = formField.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (formField.getType(i) == Node.TEXT) {
				sbVal.append(formField.getText(i));
			}
		}

		if (sbVal.length() > 0) {
			return sbVal.toString();
		}
		return null;
	}

	public static List<Element> getChildElements(Element element) {
		List<Element> childElements = new ArrayList<Element>();
		final int childrenCount = element.getChildCount();
		for (int i = 0; i < childrenCount; i++) {
			if (element.getType(i) == Node.ELEMENT) {
				childElements.add(element.getElement(i));
			}
		}
		return childElements;
	}

	/**
	 * Extract the values from a submission file in to a map of name-value pairs.
	 * Fields inside the given repeat groups get their repeat indices appended
	 * to their names.
	 * 
	 * @param rootElement the root element of a parsed form submission XML file
	 * @param repeatGroupNames the names of the repeat groups
	 * @return a map of name-value pairs from the form submission
	 */
	public static Map<String, String> extractValues(Element rootElement, Collection<String> repeatGroupNames) {
		// LinkedHashMap keeps document order. A repeated name outside a repeat group overwrites
		// its earlier value but keeps the earlier position.
		Map<String, String> map = new LinkedHashMap<String, String>();
		
		addToMap(rootElement, map, repeatGroupNames, false);
		
		return map;
	}
	
	/**
	 * Recursively add a parsed element's fields to the given map 
	 * of key/value pairs.
	 * 
	 * @param element
	 * @param map
	 * @param repeatGroupNames
	 * @param isRepeat
	 * @param parentElementIndices
	 */
	private static void addToMap(Element element, Map<String,String> map, Collection<String> repeatGroupNames, 
										boolean isRepeat, Integer... parentElementIndices) {

		// Indices [2, 1] give "_2_1". So "age" in the second outer and first inner repeat becomes
		// "age_2_1".
		String extension = "";
		if (parentElementIndices != null && parentElementIndices.length > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append("_");
			sb.append(StringUtils.join(parentElementIndices, "_"));
			extension = sb.toString();
		}

		final List<Element> childElements = getChildElements(element);
		for (Element child : childElements) {
			
			String fieldId = child.getName();
			if (isGroupElement(child)) {
				if (SharedUtils.isIncluded(fieldId, repeatGroupNames)) {
					// child is a repeat group
					List<Element> elements = findElementList(element, fieldId);
					int index = 1;
					int pLength = (parentElementIndices == null) ? 0 : parentElementIndices.length;
					
					// add child index
					Integer[] elemIndices = new Integer[pLength + 1];

					// copy parent indices
					if (pLength > 0) {
						System.arraycopy(parentElementIndices, 0, elemIndices, 0, parentElementIndices.length);
					}
					
					for (Element e : elements) {
						elemIndices[pLength] = index;
						
						addToMap(e, map, repeatGroupNames, true, elemIndices);
						
						index++;
					}
				} else {
					// child is a plain group
					addToMap(child, map, repeatGroupNames, isRepeat, parentElementIndices);
				}
				
			} else {
				// child is a leaf node
				String value = getSubmissionValue(child);
				if (value == null) {
					value = "";
				}
				
				// Inside a repeat the indices are never empty, so the key always carries a suffix.
				if (isRepeat) {
					map.put(fieldId + extension, value);
				} else {
					map.put(fieldId, value);
				}
			}
		}
	}
	
	/**
	 * An element counts as a group only if it has at least one child element. An empty group is
	 * treated as a leaf and stored as "".
	 */
	public static boolean isGroupElement(Element element) {
		
		final int childCount = element.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (element.getType(i) == Node.ELEMENT) {
				// child is an element
				return true;
			}
		}
		return false;
	}	
	
}

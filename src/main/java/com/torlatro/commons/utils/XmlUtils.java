/*
 * Reads form submission XML held as a DOM and turns its field values into maps or a
 * GroupDataHolder tree. Tag names are compared after dropping any prefix before the first colon.
 * An element with any child element is a group, and every other element is a field whose text is
 * its value. Three recursive walkers share this scheme: a long-format map, a wide-format handler
 * and a group tree. Each public entry point can start from the publishableFields child, takes
 * replacement values from a map keyed by field name plus repeat suffix, and numbers repeat
 * instances from 1.
 */
package com.torlatro.commons.utils;

import com.torlatro.commons.data.GroupDataHolder;
import com.torlatro.commons.forms.client.FieldInfoUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlUtils {

	/**
	 * Returns only the direct children that are elements, in document order, skipping text,
	 * comments and other node types; an element with no children gives an empty list.
	 */
	public static List<Element> getChildElements(Element node) {
		List<Element> childElements = new ArrayList<Element>();

		NodeList childNodes = node.getChildNodes();
		int count = childNodes.getLength();
		for (int i = 0; i < count; i++) {
			Node child = childNodes.item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}

			childElements.add((Element) child);
		}

		return childElements;
	}

	/**
	 * Collects every direct child element whose simple name equals nodeName, in document order; a
	 * null parent gives an immutable empty list rather than null, so callers can loop without a
	 * check.
	 */
	public static List<Element> findElementList(Element xml, String nodeName) {
		if (xml == null) {
			return Collections.emptyList();
		}

		List<Element> elements = new ArrayList<Element>();

		NodeList nodes = xml.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);

			// skip any non element nodes
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}

			Element el = (Element) node;

			// in case the tagname starts with a prefix, we remove it here in case the caller doesn't
			// care about the prefix. Do note that we don't check to see that it's the same prefix that
			// is actually expected.
			if (getSimpleName(el).equals(nodeName)) {
				elements.add(el);
			}
		}

		return elements;
	}
	
	/**
	 * Returns the first direct child element whose name matches tagName after the prefix is
	 * stripped, by the same rule as getSimpleName, or null when xml is null or nothing matches.
	 */
	public static Element findElement(Element xml, String tagName)
	{
		if (xml == null)
		{
			return null;
		}
		
		NodeList nodes = xml.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			
			// skip any non element nodes
			if (node.getNodeType() != Node.ELEMENT_NODE)
			{
				continue;
			}
			
			String nodeTagName = ((Element)node).getTagName();
			
			if (nodeTagName.contains(":"))
			{
				nodeTagName = nodeTagName.substring(nodeTagName.indexOf(":") + 1);
			}
			
			if (nodeTagName.equals(tagName))
			{
				return (Element)node;
			}
		}
		
		return null;
	}

	/**
	 * Joins the values of all direct text-node children, so text split across several nodes comes
	 * back whole. Any child element marks the node as a group and gives null. CDATA sections and
	 * comments are not text nodes here and are ignored.
	 */
	public static String getSubmissionValue(Element element) {
		if (element == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		NodeList list = element.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node childNode = list.item(i);

			if (childNode.getNodeType() == Node.TEXT_NODE) {
				sb.append(childNode.getNodeValue());
			} else if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				return null;
			}
		}

		// An element with no text is reported as null, not as an empty string; the walkers below
		// turn that null into an empty string.
		if (sb.length() > 0) {
			return sb.toString();
		}

		return null;
	}

	/**
	 * Cuts from the last opening tag to the end of the last closing tag, dropping both tags and
	 * everything between them; for tagName "g", "a<g>x</g>b" becomes "ab". A null value, or one
	 * lacking either tag, is returned unchanged.
	 */
	public static String removeTag(String value, String tagName) {
		String groupOpeningTag = "<" + tagName + ">";
		String groupClosingTag = "</" + tagName + ">";
		if (value != null && value.contains(groupOpeningTag) && value.contains(groupClosingTag)) {
			String startOfValue = value.substring(0, value.lastIndexOf(groupOpeningTag));
			String endOfValue = value.substring(value.lastIndexOf(groupClosingTag) + groupClosingTag.length());
			value = startOfValue + endOfValue;
		}
		return value;
	}

	/**
	 * Drops everything up to and including the first colon, so "ns:field" gives "field" and
	 * "a:b:c" gives "b:c".
	 */
	public static String getSimpleName(Element element) {
		String tagName = element.getTagName();
		if (tagName.contains(":")) {
			tagName = tagName.substring(tagName.indexOf(":") + 1);
		}

		return tagName;
	}

	/**
	 * Builds a nested map: fields map to their string values, and groups for which
	 * SharedUtils.isIncluded is true map to a list with one map per repeat instance. The top level
	 * keeps document order. When onlyPublishables is set and there is no publishableFields child,
	 * an empty map is returned.
	 */
	public static Map<String, Object> asMapLongFormat(Element xml, String formId, boolean onlyPublishables,
			Collection<String> includedFields, Collection<String> binaryFields, Collection<String> sensitiveFields,
			Map<String, String> sensitiveFieldsReplacements, PropertiesAdvisor propertiesAdvisor) {

		if (onlyPublishables) {
			xml = findPublishableElementsDocument(xml);
			if (xml == null) {
				return new LinkedHashMap<String, Object>();
			}
		}

		// The walker looks replacements up in this converted map by elementKey, the field name
		// plus any repeat suffix.
		Map<String, String> sensitiveFieldsReplacementsLongFormat = SharedUtils
				.convertToLongFormat(sensitiveFieldsReplacements, includedFields);
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		addToMapLongFormat(xml, formId, map, includedFields, binaryFields, sensitiveFields,
				sensitiveFieldsReplacementsLongFormat, propertiesAdvisor, false);

		return map;
	}
	
	private static void addToMapLongFormat(Element xml, String formId, Map<String, Object> map,
			Collection<String> includedFields, Collection<String> binaryFields, Collection<String> sensitiveFields,
			Map<String, String> sensitiveFieldsReplacements, PropertiesAdvisor propertiesAdvisor, boolean isRepeat,
			Integer... groupIndexes) {

		// Repeat indexes [2, 1] give the suffix "_2_1", so field "age" in the first inner instance
		// of the second outer instance is looked up as "age_2_1".
		String groupSuffix = "";
		if (groupIndexes != null && groupIndexes.length > 0) {
			groupSuffix = "_" + StringUtils.join(groupIndexes, "_");
		}

		for (Element element : getChildElements(xml)) {
			String elementName = getSimpleName(element);

			if (isGroupElement(element)) {
				if (SharedUtils.isIncluded(elementName, includedFields)) {
					// All same-named siblings are gathered here as instances of one repeat,
					// numbered from 1 in document order.
					List<Element> repeatNodes = findElementList(xml, elementName);

					List<Object> repeatObjects = new ArrayList<Object>();
					map.put(elementName, repeatObjects);

					int repeatIndex = 1;

					// The index array grows by one slot per repeat level. The outer indexes are
					// copied in and the last slot is set for each instance. Reusing one array
					// across iterations works because the callee builds its suffix string on entry
					// and copies the array for any deeper level.
					int repeatDepth = groupIndexes != null ? groupIndexes.length : 0;
					Integer[] repeatIndexes = new Integer[repeatDepth + 1];
					if (repeatDepth > 0) {
						System.arraycopy(groupIndexes, 0, repeatIndexes, 0, groupIndexes.length);
					}

					for (Element repeatNode : repeatNodes) {
						// Instance maps are HashMaps, so field order inside a repeat instance is
						// not kept, unlike the top-level LinkedHashMap.
						Map<String, Object> repeatObject = new HashMap<String, Object>();
						repeatIndexes[repeatDepth] = repeatIndex;

						addToMapLongFormat(repeatNode, formId, repeatObject, includedFields, binaryFields,
								sensitiveFields, sensitiveFieldsReplacements, propertiesAdvisor, true, repeatIndexes);
						repeatIndex++;
						repeatObjects.add(repeatObject);
					}
				} else {
					// Groups not treated as repeats are flattened. Their fields go into the same
					// map and keep the current repeat flag and indexes, so their keys carry the
					// enclosing instance's suffix.
					addToMapLongFormat(element, formId, map, includedFields, binaryFields, sensitiveFields,
							sensitiveFieldsReplacements, propertiesAdvisor, isRepeat, groupIndexes);
				}
			} else {
				// A field is written only when sensitiveFields is null or empty, or names it; any
				// other field is left out of the map altogether.
				if (sensitiveFields == null || sensitiveFields.isEmpty() || sensitiveFields.contains(elementName)) {
					String elementKey = isRepeat ? elementName + groupSuffix : elementName;
					String submittedValue = null;
					// A replacement wins over the element's own text. It is matched by the
					// suffixed key, while the map entry still uses the bare name.
					if (sensitiveFieldsReplacements != null && sensitiveFieldsReplacements.containsKey(elementKey)) {
						submittedValue = sensitiveFieldsReplacements.get(elementKey);
					} else {
						submittedValue = getSubmissionValue(element);
					}
					
					if (submittedValue == null) {
						submittedValue = "";
					}
					
					// For a non-blank binary field, the map holds whatever the advisor returns
					// instead of the raw text. The root element's version attribute is passed as
					// null when absent or empty, since getAttribute then yields an empty string.
					if (StringUtils.isNotBlank(submittedValue) && SharedUtils.isIncluded(elementName, binaryFields)) {
						map.put(elementName,
								propertiesAdvisor.getBinaryFieldProperties(formId, StringUtils.defaultIfEmpty(
										element.getOwnerDocument().getDocumentElement().getAttribute("version"), null), elementName));
					} else {
						map.put(elementName, submittedValue);
					}
				}
			}
		}
	}

	/**
	 * Uses a new WideFormatDataHandlerImpl, so the returned values come from a handler that no
	 * caller shares.
	 */
	public static Map<String, String> extractValuesWideFormat(Element xml, String formId, boolean onlyPublishableFields,
			Collection<String> includedFields, Map<String, String> sensitiveFieldsReplacements) {
		return extractValuesWideFormat(xml, formId, onlyPublishableFields, includedFields, sensitiveFieldsReplacements,
				new WideFormatDataHandlerImpl());
	}
	
	/**
	 * Flattens the submission into one string map built by the handler. Every field, including
	 * those inside repeats, is handed over with both its bare name and its suffixed key, and
	 * getValues supplies the result.
	 */
	public static Map<String, String> extractValuesWideFormat(Element xml, String formId, boolean onlyPublishables,
			Collection<String> includedFields, Map<String, String> sensitiveFieldsReplacements,
			WideFormatDataHandler dataHandler) {

		if (onlyPublishables) {
			xml = findPublishableElementsDocument(xml);
			if (xml == null) {
				return new LinkedHashMap<String, String>();
			}
		}

		Map<String, String> sensitiveFieldsReplacementsLongFormat = SharedUtils
				.convertToLongFormat(sensitiveFieldsReplacements, includedFields);

		addToMapWideFormat(xml, formId, includedFields, sensitiveFieldsReplacementsLongFormat, dataHandler, false);

		return dataHandler.getValues();
	}

	/**
	 * Looks only at direct children and matches the full node name, prefix included, so a prefixed
	 * publishableFields element is not found; returns the first match or null.
	 */
	public static Element findPublishableElementsDocument(Element xml) {
		NodeList list = xml.getChildNodes();
		int count = list.getLength();

		for (int i = 0; i < count; i++) {
			Node child = list.item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}

			if (child.getNodeName().equals("publishableFields")) {
				return (Element) child;
			}
		}

		return null;
	}

	/**
	 * Follows the same group and repeat walk as addToMapLongFormat but keeps no structure of its
	 * own. Every field goes to the handler with no sensitive-field filter, and the handler alone
	 * decides how keys and repeats are stored.
	 */
	private static void addToMapWideFormat(Element xml, String formId,
			Collection<String> includedFields, Map<String, String> sensitiveFieldsReplacements,
			WideFormatDataHandler handler, boolean isRepeat, Integer... groupIndexes) {

		String groupSuffix = "";
		if (groupIndexes != null && groupIndexes.length > 0) {
			groupSuffix = "_" + StringUtils.join(groupIndexes, "_");
		}

		for (Element element : getChildElements(xml)) {
			String elementName = getSimpleName(element);

			if (isGroupElement(element)) {
				if (SharedUtils.isIncluded(elementName, includedFields)) {
					List<Element> repeatNodes = findElementList(xml, elementName);

					int repeatIndex = 1;

					int repeatDepth = groupIndexes != null ? groupIndexes.length : 0;
					Integer[] repeatIndexes = new Integer[repeatDepth + 1];
					if (repeatDepth > 0) {
						System.arraycopy(groupIndexes, 0, repeatIndexes, 0, groupIndexes.length);
					}

					for (Element repeatNode : repeatNodes) {
						repeatIndexes[repeatDepth] = repeatIndex;

						addToMapWideFormat(repeatNode, formId, includedFields, sensitiveFieldsReplacements, handler,
								true, repeatIndexes);
						repeatIndex++;
					}
				} else {
					addToMapWideFormat(element, formId, includedFields, sensitiveFieldsReplacements, handler, isRepeat,
							groupIndexes);
				}
			} else {
				String elementKey = isRepeat ? elementName + groupSuffix : elementName;
				String submittedValue = null;
				if (sensitiveFieldsReplacements != null && sensitiveFieldsReplacements.containsKey(elementKey)) {
					submittedValue = sensitiveFieldsReplacements.get(elementKey);
				} else {
					submittedValue = getSubmissionValue(element);
				}
				
				if (submittedValue == null) {
					submittedValue = "";
				}
				
				handler.handleFieldValue(formId, elementName, elementKey, submittedValue);
			}
		}
	}

	/**
	 * True as soon as one child is an element, so a node holding both text and child elements
	 * counts as a group and its text is ignored.
	 */
	private static boolean isGroupElement(Element element) {
		NodeList childNodes = element.getChildNodes();
		int length = childNodes.getLength();
		for (int i = 0; i < length; i++) {
			if (childNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Builds a GroupDataHolder tree rather than a map. The root's simple name is read before xml
	 * may be swapped for the publishableFields child, because extractGroups must skip the real
	 * root element when it walks up.
	 */
	public static GroupDataHolder extractValuesLongFormat(Element xml, boolean onlyPublishables,
			Collection<String> includedFields, String formId, Map<String, String> sensitiveFieldsReplacements) {

		String rootName = getSimpleName(xml);

		if (onlyPublishables) {
			xml = findPublishableElementsDocument(xml);
			if (xml == null) {
				return new GroupDataHolder();
			}
		}

		Map<String, String> sensitiveFieldsReplacementsLongFormat = SharedUtils
				.convertToLongFormat(sensitiveFieldsReplacements, includedFields);

		GroupDataHolder groupDataHolder = new GroupDataHolder();
		// getElementsByTagName searches all descendants, not just children, and matches the full
		// tag name; when no node is named after the form, an empty holder is returned.
		NodeList formNodeList = xml.getElementsByTagName(FieldInfoUtils.asBase(formId));
		int formNodeCount = formNodeList.getLength();
		if (formNodeCount == 0) {
			return groupDataHolder;
		}

		// We'll use the group list to know which elements should be included when retrieving a
		// value, avoiding processing nodes that have the same name as a groups but that don't
		// belong to that group
		Set<String> groupList = extractGroups(formNodeList.item(0), rootName);

		extractValuesFromGroup(xml, includedFields, groupList, sensitiveFieldsReplacementsLongFormat,
				groupDataHolder, false);

		return groupDataHolder;
	}

	/**
	 * Walks up from the first form node, collecting the full node names of every ancestor element
	 * except those whose simple name equals rootName; the walk ends at the document, which is not
	 * an Element. With onlyPublishables, the publishableFields element is among the names
	 * collected.
	 */
	private static Set<String> extractGroups(Node currentNode, String rootName) {
		Set<String> groupList = new HashSet<String>();
		while ((currentNode = currentNode.getParentNode()) != null) {
			if (currentNode instanceof Element && !getSimpleName((Element) currentNode).equals(rootName)) {
				groupList.add(currentNode.getNodeName());
			}
		}

		return groupList;
	}

	private static void extractValuesFromGroup(Element xml, Collection<String> includedFields,
			Set<String> allowedGroups, Map<String, String> sensitiveMap, GroupDataHolder groupDataHolder,
			boolean isRepeat, Integer... groupIndexes) {

		String groupSuffix = "";
		if (groupIndexes != null && groupIndexes.length > 0) {
			groupSuffix = "_" + StringUtils.join(groupIndexes, "_");
		}

		// Tracks repeat groups already expanded under this parent. Every sibling of a repeat
		// reaches this point, but findElementList already returned them all for the first one.
		Set<String> processedRepeatGroups = new HashSet<String>();

		for (Element element : getChildElements(xml)) {
			String elementName = getSimpleName(element);

			if (isGroupElement(element)) {
				if (SharedUtils.isIncluded(elementName, includedFields)) {
					// Repeat groups outside allowedGroups are skipped together with all their
					// contents, which keeps same-named nodes elsewhere out of the result.
					if (allowedGroups.contains(elementName) && !processedRepeatGroups.contains(elementName)) {
						List<Element> repeatNodes = findElementList(xml, elementName);

						int repeatDepth = groupIndexes != null ? groupIndexes.length : 0;
						Integer[] repeatIndexes = new Integer[repeatDepth + 1];
						if (repeatDepth > 0) {
							System.arraycopy(groupIndexes, 0, repeatIndexes, 0, groupIndexes.length);
						}

						int repeatIndex = 1;

						for (Element repeatNode : repeatNodes) {
							repeatIndexes[repeatDepth] = repeatIndex;

							// Each instance gets its own child holder from addRepeatInstance,
							// which the recursive call fills using that instance's indexes.
							GroupDataHolder repeatGroupDataHolder = groupDataHolder.addRepeatInstance(elementName);

							extractValuesFromGroup(repeatNode, includedFields, allowedGroups, sensitiveMap,
									repeatGroupDataHolder, true, repeatIndexes);
							repeatIndex++;
						}
						processedRepeatGroups.add(elementName);
					}
				} else {
					// Groups not treated as repeats become a nested simple group and are not
					// checked against allowedGroups; they inherit the current repeat flag and
					// indexes, so their fields keep the enclosing suffix.
					GroupDataHolder simpleGroupDataHolder = groupDataHolder.addSimpleGroup(elementName);
					extractValuesFromGroup(element, includedFields, allowedGroups, sensitiveMap, simpleGroupDataHolder,
							isRepeat, groupIndexes);
				}
			} else {
				String elementKey = isRepeat ? elementName + groupSuffix : elementName;

				String submittedValue;
				if (sensitiveMap != null && sensitiveMap.containsKey(elementKey)) {
					submittedValue = sensitiveMap.get(elementKey);
				} else {
					submittedValue = getSubmissionValue(element);
				}
				
				if (submittedValue == null) {
					submittedValue = "";
				}

				groupDataHolder.addSimpleFormField(elementName, submittedValue);
			}
		}
	}
}

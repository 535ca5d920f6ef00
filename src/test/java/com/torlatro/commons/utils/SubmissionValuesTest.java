/*
 * Checks how one submission XML is turned into values: a wide format with repeat indexes in the
 * keys, a long format as nested maps and as data holders, filtering down to the publishableFields
 * section, and the same wide flattening over a kXML document. Every test reads the same fixed
 * submission with member and child named as repeats, and some tests use a replacement map that
 * swaps chosen values.
 */
package com.torlatro.commons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torlatro.commons.data.GroupDataHolder;
import com.torlatro.commons.data.RepeatedGroupDataHolder;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Document;
import org.w3c.dom.Element;

public class SubmissionValuesTest {

	/**
	 * Household holds two member instances, and the first member holds two child instances. The
	 * empty element is expected back as an empty string.
	 */
	private static final String SUBMISSION = "<survey id=\"survey\"><name>Ana</name><photo>p.jpg</photo><empty/>"
			+ "<household><member><mname>Bo</mname><age>4</age><child><cname>Cy</cname></child>"
			+ "<child><cname>Di</cname></child></member><member><mname>Ed</mname><age>30</age></member></household>"
			+ "</survey>";

	/**
	 * Only these element names count as repeats. household is a group, so its name never appears
	 * in the wide keys.
	 */
	private static final List<String> REPEATS = Arrays.asList("member", "child");

	/**
	 * Parses the UTF-8 bytes with the JDK's default DOM builder and returns the root element.
	 */
	static Element dom(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
	}

	private static Map<String, String> replacements() {
		// "household-member-age_1" joins the group path with hyphens and adds the repeat index, so
		// it matches only the first member's age. "name" does not match mname, since the second
		// member keeps Ed in the data holder test.
		Map<String, String> replacements = new LinkedHashMap<String, String>();
		replacements.put("household-member-age_1", "**");
		replacements.put("name", "--");
		return replacements;
	}

	@Test
	public void wideFormatKeysRepeatedFieldsByTheirIndexes() throws Exception {
		Map<String, String> values = XmlUtils.extractValuesWideFormat(dom(SUBMISSION), "survey", false, REPEATS, null);
		// Indexes are appended at each repeat level, so the second child of the first member
		// becomes cname_1_2.
		assertEquals("{name=Ana, photo=p.jpg, empty=, mname_1=Bo, age_1=4, cname_1_1=Cy, cname_1_2=Di, mname_2=Ed, age_2=30}",
				values.toString());
		values = XmlUtils.extractValuesWideFormat(dom(SUBMISSION), "survey", false, REPEATS, replacements());
		assertEquals("--", values.get("name"));
		assertEquals("**", values.get("age_1"));
		assertEquals("30", values.get("age_2"));
	}

	@Test
	public void longFormatKeepsRepeatInstancesAndAsksForBinaryProperties() throws Exception {
		PropertiesAdvisor advisor = new PropertiesAdvisor() {
			public Map<String, String> getBinaryFieldProperties(String formID, String version, String fieldName) {
				return Collections.singletonMap("url", formID + "/" + version + "/" + fieldName);
			}
		};
		// A version attribute is added to the root, and the advisor then turns photo's value into
		// a map built from form id, version and field name, {url=survey/3/photo}, in place of the
		// file name.
		Map<String, Object> map = XmlUtils.asMapLongFormat(dom(SUBMISSION.replace("\"survey\"", "\"survey\" version=\"3\"")), "survey", false, REPEATS,
				Arrays.asList("photo"), null, replacements(), advisor);
		assertEquals("--", map.get("name"));
		assertEquals("{url=survey/3/photo}", map.get("photo").toString());
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> members = (List<Map<String, Object>>) map.get("member");
		assertEquals("**", members.get(0).get("age"));
		assertEquals("[{cname=Cy}, {cname=Di}]", members.get(0).get("child").toString());

		// Passing only "name" keeps just that field. Repeat structure survives as lists of empty
		// maps: two children under the first member and an empty second member, with member at the
		// top level rather than under household.
		Map<String, Object> sensitiveOnly = XmlUtils.asMapLongFormat(dom(SUBMISSION), "survey", false, REPEATS,
				null, Arrays.asList("name"), null, advisor);
		assertEquals("{name=Ana, member=[{child=[{}, {}]}, {}]}", sensitiveOnly.toString());
	}

	@Test
	public void longFormatDataHolderFollowsTheGroupsOfTheGivenField() throws Exception {
		// The holder keeps household as a group and member and child as repeated groups, and the
		// replacements apply here too.
		GroupDataHolder data = XmlUtils.extractValuesLongFormat(dom(SUBMISSION), false, REPEATS, "cname*", replacements());
		assertEquals("--", data.findSingleFieldValue("name"));
		GroupDataHolder household = (GroupDataHolder) data.get("household");
		List<GroupDataHolder> members = ((RepeatedGroupDataHolder) household.get("member")).getInstances();
		assertEquals(2, members.size());
		assertEquals("**", members.get(0).findSingleFieldValue("age"));
		assertEquals("Ed", members.get(1).findSingleFieldValue("mname"));
		assertEquals(2, ((RepeatedGroupDataHolder) members.get(0).get("child")).getInstances().size());
		// A field absent from the submission yields an empty holder.
		assertTrue(XmlUtils.extractValuesLongFormat(dom(SUBMISSION), false, REPEATS, "nothere", null).isEmpty());
	}

	@Test
	public void publishableOnlyDocuments() throws Exception {
		String withPublishable = SUBMISSION.replace("</survey>", "<publishableFields><name>Ana</name></publishableFields></survey>");
		// With the flag true, only the contents of publishableFields are read.
		assertEquals("{name=Ana}", XmlUtils.extractValuesWideFormat(dom(withPublishable), "survey", true, REPEATS, null).toString());
		// Without a publishableFields section, every extraction that has the flag set comes back
		// empty.
		assertTrue(XmlUtils.extractValuesWideFormat(dom(SUBMISSION), "survey", true, REPEATS, null).isEmpty());
		assertTrue(XmlUtils.asMapLongFormat(dom(SUBMISSION), "survey", true, REPEATS, null, null, null, null).isEmpty());
		assertTrue(XmlUtils.extractValuesLongFormat(dom(SUBMISSION), true, REPEATS, "cname", null).isEmpty());
	}

	@Test
	public void kmlValuesFromAKxmlDocument() throws Exception {
		KXmlParser parser = new KXmlParser();
		parser.setInput(new StringReader(SUBMISSION));
		Document document = new Document();
		document.parse(parser);
		// Flattening the kXML tree gives the same keys and values as the DOM wide format without
		// replacements.
		Map<String, String> values = KmlUtils.extractValues(document.getRootElement(), REPEATS);
		assertEquals("{name=Ana, photo=p.jpg, empty=, mname_1=Bo, age_1=4, cname_1_1=Cy, cname_1_2=Di, mname_2=Ed, age_2=30}",
				values.toString());
		assertEquals(2, KmlUtils.findElementList(document.getRootElement().getElement(null, "household"), "member").size());
	}
}

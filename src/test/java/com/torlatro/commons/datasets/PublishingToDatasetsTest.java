/*
 * Tests how a submission is turned into rows for a dataset. In wide format a flat map of answers
 * is filtered by a relevance field and mapped through FieldMapping. A trailing * carries the
 * repeat-index suffix, such as _1 or _2_1, over to the target. In long format one row is produced
 * per repeat instance of a GroupDataHolder, with top-level values copied into each. Update logic
 * merges incoming values into current ones, and update orders carry their fields as JSON.
 */
package com.torlatro.commons.datasets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torlatro.commons.data.GroupDataHolder;
import com.torlatro.commons.datasets.fieldmapping.FieldMapping;
import com.torlatro.commons.datasets.fieldmapping.FieldUpdateLogicAction;
import com.torlatro.commons.datasets.fieldmapping.FieldUpdateLogicOptions;
import com.torlatro.commons.datasets.fieldmapping.Position;
import com.torlatro.commons.datasets.json.DatasetUpdateOrderField;
import com.torlatro.commons.datasets.json.DatasetUpdateOrderInfo;
import com.torlatro.commons.utils.GsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.kxml2.kdom.Element;

public class PublishingToDatasetsTest {

	private static Map<String, String> submission() {
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("name", "Ana");
		data.put("age_1", "3");
		data.put("age_2_1", "5");
		data.put("age_group", "x");
		data.put("ok", "1");
		return data;
	}

	/**
	 * age* matches age_1 and age_2_1 but not age_group, because only numeric suffixes count, as
	 * the matching test at the end shows.
	 */
	private static final List<FieldMapping> MAPPINGS = Arrays.asList(new FieldMapping("name", "full_name"),
			new FieldMapping("age*", "member_age*"));

	@Test
	public void wideFormatValuesArePushedWithTheirRepeatIndexes() throws Exception {
		// c_full_name already exists, so only the two repeat columns are reported missing, each
		// with the c_ prefix.
		DataInterception pushed = DataUtilsWideFormat.determineValuesToPush("s1", submission(), "ok", MAPPINGS,
				new ArrayList<String>(Arrays.asList("c_full_name")), null);
		assertEquals("[{full_name=Ana, member_age_1=3, member_age_2_1=5}]", pushed.getTargetValues().toString());
		assertEquals("[c_member_age_1, c_member_age_2_1]", pushed.getMissingColumns().toString());
		assertEquals(0, pushed.getColumnsIgnored());
		assertEquals(Boolean.TRUE, pushed.getTablesExist());
	}

	@Test
	public void wideFormatRulesOnRelevanceBlankMappingsAndTheColumnLimit() throws Exception {
		// A relevance value of 0, or a relevance field absent from the submission, gives no data
		// at all.
		Map<String, String> irrelevant = submission();
		irrelevant.put("ok", "0");
		assertTrue(DataUtilsWideFormat.determineValuesToPush("s1", irrelevant, "ok", MAPPINGS, null, null).containsNoData());
		assertTrue(DataUtilsWideFormat.determineValuesToPush("s1", submission(), "missing", MAPPINGS, null, null).containsNoData());

		// An empty relevance field means no filtering. The last argument caps the columns at 2, so
		// member_age_2_1 is dropped and counted as one ignored column.
		DataInterception limited = DataUtilsWideFormat.determineValuesToPush("s1", submission(), "", MAPPINGS,
				new ArrayList<String>(Arrays.asList("c_full_name")), null, 2);
		assertEquals("[{full_name=Ana, member_age_1=3}]", limited.getTargetValues().toString());
		assertEquals(1, limited.getColumnsIgnored());

		// A blank target gives E603 and an empty source gives E604, in both formats.
		assertRefused(ErrorCodes.E603, Arrays.asList(new FieldMapping("name", " ")));
		assertRefused(ErrorCodes.E604, Arrays.asList(new FieldMapping("", "full_name")));
	}

	/**
	 * Checks the code in wide format first. It then checks long format, where the bad mapping
	 * follows a valid id mapping.
	 */
	private static void assertRefused(ErrorCodes code, List<FieldMapping> mappings) {
		try {
			DataUtilsWideFormat.determineValuesToPush("s1", submission(), null, mappings, null, null);
			fail("accepted " + code);
		} catch (DatasetException e) {
			assertEquals(code, e.getErrorCodes());
		}
		GroupDataHolder data = new GroupDataHolder();
		data.addSimpleFormField("id", "7");
		try {
			DataUtilsLongFormat.determineValuesToPush("s1", data, "id", "",
					Arrays.asList(new FieldMapping("id", "id"), mappings.get(0)), null, null);
			fail("accepted " + code);
		} catch (DatasetException e) {
			assertEquals(code, e.getErrorCodes());
		}
	}

	@Test
	public void longFormatGivesOneRowForEachRepeatInstance() throws Exception {
		GroupDataHolder data = new GroupDataHolder();
		data.addSimpleFormField("village", "Hill");
		GroupDataHolder household = data.addSimpleGroup("household");
		// Three repeat instances under household; the third value of each is its adult flag.
		for (String[] member : new String[][] { { "1", "Ana", "1" }, { "2", "Bo", "0" }, { "3", "Cy", "1" } }) {
			GroupDataHolder instance = household.addRepeatInstance("member");
			instance.addSimpleFormField("member_id", member[0]);
			instance.addSimpleFormField("member_name", member[1]);
			instance.addSimpleFormField("adult", member[2]);
		}
		List<FieldMapping> mappings = Arrays.asList(new FieldMapping("member_id*", "id*"),
				new FieldMapping("member_name", "name"), new FieldMapping("village", "village"),
				new FieldMapping("adult", "adult"));
		// member_id* is the key and adult* the relevance field, so the instance with adult 0 is
		// dropped. The top-level village is copied into each row and, as the only new column, is
		// reported missing. With the cap of 3, one column is counted as ignored.
		DataInterception pushed = DataUtilsLongFormat.determineValuesToPush("s1", data, "member_id*", "adult*",
				mappings, new ArrayList<String>(Arrays.asList("c_id", "c_name")), null, 3);
		assertEquals("[{id=1, name=Ana, adult=1, village=Hill}, {id=3, name=Cy, adult=1, village=Hill}]",
				pushed.getTargetValues().toString());
		assertEquals("[c_village]", pushed.getMissingColumns().toString());
		assertEquals(1, pushed.getColumnsIgnored());
		assertEquals("Hill", data.findSingleFieldValue("village"));
	}

	@Test
	public void updateLogicAddsNumbersAndConcatenatesText() {
		// ADD_TO_NUMERIC_VALUE sums current and incoming numbers: 1000.25 + 2.5 = 1002.75. With ;
		// and BEGINNING the current value leads, giving old;new. With no options the incoming
		// value leads, joined by |, giving b|a. The unmapped key is left out of the result.
		FieldMapping total = new FieldMapping("total", "total", FieldUpdateLogicAction.ADD_TO_NUMERIC_VALUE, null);
		FieldMapping notes = new FieldMapping("notes", "notes*", FieldUpdateLogicAction.CONCATENATE_TO_TEXT,
				new FieldUpdateLogicOptions(";", Position.BEGINNING));
		FieldMapping tags = new FieldMapping("tags", "tags", FieldUpdateLogicAction.CONCATENATE_TO_TEXT, null);
		Map<String, String> current = new LinkedHashMap<String, String>();
		current.put("total", "1000.25");
		current.put("notes_1", "old");
		current.put("tags", "a");
		Map<String, String> incoming = new LinkedHashMap<String, String>();
		incoming.put("total", "2.5");
		incoming.put("notes_1", "new");
		incoming.put("tags", "b");
		incoming.put("unmapped", "x");
		Map<String, String> updated = CommonDatasetUtils.updateDataFeed(incoming, current, Arrays.asList(total, notes, tags));
		assertEquals("{total=1002.75, notes_1=old;new, tags=b|a}", updated.toString());

		// A non-numeric current value is kept unchanged. Concatenating onto a missing current
		// value gives the incoming value alone.
		current.put("total", "n/a");
		current.remove("tags");
		updated = CommonDatasetUtils.updateDataFeed(incoming, current, Arrays.asList(total, tags));
		assertEquals("n/a", updated.get("total"));
		assertEquals("b", updated.get("tags"));
	}

	@Test
	public void updateOrdersCarryTheirFieldsAsJson() {
		List<DatasetUpdateOrderField> fields = Arrays.asList(
				new DatasetUpdateOrderField("count", "3", FieldUpdateLogicAction.ADD_TO_NUMERIC_VALUE, null),
				new DatasetUpdateOrderField("name", "Ana"));
		DatasetUpdateOrderInfo order = new DatasetUpdateOrderInfo();
		// The fields are stored as a JSON string and rebuilt either as a list equal to the
		// original or as a name-to-value map.
		order.setFields(GsonUtils.toJson(fields));
		assertEquals(fields, order.createFieldsArray());
		Map<String, String> map = order.createFieldsMap();
		assertEquals("3", map.get("count"));
		assertEquals("Ana", map.get("name"));

		Map<String, String> dataFeed = new LinkedHashMap<String, String>();
		dataFeed.put("count", "4");
		// Applying the order adds 3 to the current count of 4, giving 7.
		assertEquals("7", CommonDatasetUtils.updateDataFeed(dataFeed, fields).get("count"));

		// The value is found under the mapping target without its * suffix, so name* picks up the
		// entry name.
		List<DatasetUpdateOrderField> constructed = DatasetUpdateOrderField.constructDatasetUpdateOrderFields(
				Arrays.asList(new FieldMapping("n", "name*")), Collections.singletonMap("name", "Bo"));
		assertEquals("Bo", constructed.get(0).getFieldValue());
	}

	@Test
	public void matchingInstancesAndTypelessFields() {
		// A name matches only when _ and digit groups follow the prefix, and each match records
		// that suffix; age_x, age and agent_1 do not match.
		List<FieldMatch> matches = CommonDatasetUtils.getMatchingInstances("age*",
				Arrays.asList("age_1", "age_2_10", "age_x", "age", "agent_1"));
		assertEquals("[age_1 (_1), age_2_10 (_2_10)]", matches.toString());

		// A small kXML tree household/member/name is converted into TypelessField nodes that keep
		// the text value and a link to the parent.
		Element household = new Element().createElement(null, "household");
		Element member = household.createElement(null, "member");
		Element name = member.createElement(null, "name");
		name.addChild(Element.TEXT, "Ana");
		member.addChild(Element.ELEMENT, name);
		household.addChild(Element.ELEMENT, member);
		TypelessField top = CommonDatasetUtils.convertAsTypeless(household);
		assertEquals("household", top.getName());
		TypelessField typelessName = top.getChildren().get(0).getChildren().get(0);
		assertEquals("Ana", typelessName.getValue());
		assertEquals("member", typelessName.getParentField().getName());
	}
}

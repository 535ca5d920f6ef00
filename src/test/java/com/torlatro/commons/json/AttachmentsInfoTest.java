/*
 * Tests the JSON form of attachment metadata: reading and writing AttachmentsInfo with its
 * datasets, files and publishing links, and comparing two such records. It also tests FormInfo
 * keys, which combine form id, version and a digest of the attachments, and the GsonUtils helpers.
 * JSON holds one dataset, two files listed in reverse name order and an enumerators dataset id.
 * withFile builds a record with a single file.
 */
package com.torlatro.commons.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torlatro.commons.attachments.json.FileInfo;
import com.torlatro.commons.datasets.fieldmapping.FieldMapping;
import com.torlatro.commons.datasets.fieldmapping.FieldUpdateLogicAction;
import com.torlatro.commons.datasets.fieldmapping.FieldUpdateLogicOptions;
import com.torlatro.commons.datasets.fieldmapping.Position;
import com.torlatro.commons.datasets.json.DatasetInfo;
import com.torlatro.commons.datasets.json.PublishingLinkInfo;
import com.torlatro.commons.utils.FormInfo;
import com.torlatro.commons.utils.GsonUtils;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

public class AttachmentsInfoTest {

	private static final String JSON = "{\"datasets\":[{\"id\":\"people\",\"title\":\"People\",\"version\":3,\"timestamp\":100}],"
			+ "\"files\":[{\"filename\":\"b.png\",\"timestamp\":5},{\"filename\":\"a.csv\",\"timestamp\":7}],"
			+ "\"enumeratorsDatasetId\":\"enumerators\"}";

	private static AttachmentsInfo withFile(String name, long timestamp) {
		return new AttachmentsInfo(null, new TreeSet<FileInfo>(Arrays.asList(new FileInfo(name, timestamp))));
	}

	@Test
	public void attachmentsAreReadFromJsonWrittenBackAndCompared() throws Exception {
		AttachmentsInfo info = AttachmentsInfo.constructAttachmentsInfo(JSON);
		// Files come back sorted by name, so a.csv is first even though it is listed second.
		assertEquals("a.csv", info.getFiles().first().getFilename());
		assertEquals(5, info.getFileInfo("b.png").getTimestamp());
		assertEquals(3, info.getDatasetInfo("people").getVersion().intValue());
		assertEquals("enumerators", info.getEnumeratorsDatasetId());
		// toString lists only datasets, as (id: version).
		assertEquals("(people: 3)", info.toString());

		AttachmentsInfo again = AttachmentsInfo.constructAttachmentsInfo(AttachmentsInfo.toJson(info));
		// Writing to JSON and reading it back gives a record equal under compareTo.
		assertEquals(0, info.compareTo(again));
		assertEquals("People", again.getDatasetInfo("people").getTitle());

		AttachmentsInfo newerDataset = AttachmentsInfo.constructAttachmentsInfo(JSON.replace("100", "200"));
		// A later dataset timestamp, 200 against 100, makes the record greater, so compareTo gives
		// 1 one way and -1 the other.
		assertEquals(1, newerDataset.compareTo(info));
		assertEquals(-1, info.compareTo(newerDataset));
		// Built from the same JSON through the two-argument form with null first, this record
		// ranks above info.
		AttachmentsInfo noDatasets = AttachmentsInfo.constructAttachmentsInfo(null, JSON);
		assertEquals(-1, info.compareTo(noDatasets));
		// Text that is not JSON gives a record with null files instead of an exception.
		assertNull(AttachmentsInfo.constructAttachmentsInfo("not json").getFiles());
	}

	@Test
	public void filesAreComparedByTimestampAndPresence() {
		// compareFiles gives 1 when this record's same-named file is newer (9 over 5) and -1 when
		// it is older. A different name (a against b) gives -1, and an empty record gives 0.
		assertEquals(0, withFile("a", 5).compareFiles(withFile("a", 5)));
		assertEquals(1, withFile("a", 9).compareFiles(withFile("a", 5)));
		assertEquals(-1, withFile("a", 5).compareFiles(withFile("a", 9)));
		assertEquals(-1, withFile("a", 5).compareFiles(withFile("b", 5)));
		assertEquals(0, withFile("a", 5).compareFiles(new AttachmentsInfo()));
	}

	@Test
	public void publishingLinksBothWays() throws Exception {
		// A separator placed at the beginning, a null separator placed at the end and a plain
		// name-to-full_name mapping all have to survive the JSON round trip.
		FieldMapping concatenated = new FieldMapping("notes", "notes", FieldUpdateLogicAction.CONCATENATE_TO_TEXT,
				new FieldUpdateLogicOptions(";", Position.BEGINNING));
		FieldMapping noSeparator = new FieldMapping("tags", "tags", FieldUpdateLogicAction.CONCATENATE_TO_TEXT,
				new FieldUpdateLogicOptions(null, Position.END));
		PublishingLinkInfo link = new PublishingLinkInfo("people", "id", "pid", "ok", 1,
				Arrays.asList(new FieldMapping("name", "full_name"), concatenated, noSeparator));
		String mappingsJson = PublishingLinkInfo.fieldMappingsToJson(link);
		// The link JSON is written by hand around the mappings JSON, so these keys must match the
		// ones PublishingLinkInfo reads.
		String linkJson = "[{\"datasetId\":\"people\",\"datasetUniqueRecordField\":\"id\",\"joiningField\":\"pid\","
				+ "\"relevanceField\":\"ok\",\"linkFormat\":1,\"fieldMappingList\":" + mappingsJson + "}]";
		List<PublishingLinkInfo> read = PublishingLinkInfo.constructPublishingLinkInfo(linkJson);
		// getFormFields lists the form-side field of each mapping, in mapping order.
		assertEquals("[name, notes, tags]", read.get(0).getFormFields().toString());
		assertEquals(link.getFieldMappingList(), read.get(0).getFieldMappingList());
		assertEquals(1, read.get(0).getLinkFormat());
		// A blank string gives null rather than an empty list.
		assertNull(PublishingLinkInfo.constructPublishingLinkInfo(" "));

		AttachmentsInfo info = AttachmentsInfo.constructAttachmentsInfo(JSON);
		info.setPublishingLinkInfo(Arrays.asList(link));
		AttachmentsInfo again = AttachmentsInfo.constructAttachmentsInfo(AttachmentsInfo.toJson(info));
		assertEquals("pid", again.getPublishingLinkInfo().get(0).getJoiningField());
		assertEquals(0, info.compareTo(again));
		again.getPublishingLinkInfo().get(0).setJoiningField("other");
		// Changing one link's joining field makes the records differ, with info comparing lower.
		assertEquals(-1, info.compareTo(again));
	}

	@Test
	public void formVersionsKeysAndComparisons() {
		AttachmentsInfo info = AttachmentsInfo.constructAttachmentsInfo(JSON);
		FormInfo form = new FormInfo("census", "2", info);
		String key = form.getKey();
		// The key is form id, version and a 32-hex-digit digest joined by @. The digest follows
		// the attachments, so the same JSON gives the same key and a different file set gives a
		// different one. A null version is written as NO_VERSION and read back as null.
		assertTrue(key, key.matches("census@2@[0-9a-f]{32}"));
		assertEquals(key, new FormInfo("census", "2", AttachmentsInfo.constructAttachmentsInfo(JSON)).getKey());
		assertNotEquals(key, new FormInfo("census", "2", withFile("a.csv", 7)).getKey());
		assertTrue(new FormInfo("census", null, new AttachmentsInfo()).getKey().startsWith("census@NO_VERSION@"));
		assertEquals("2", FormInfo.fromKey(key).getFormMeta().getVersion());
		assertTrue(FormInfo.fromKey(key).getKey().startsWith("census@2@"));
		assertNull(FormInfo.fromKey("census@NO_VERSION@x").getFormMeta().getVersion());
		assertTrue(FormInfo.isFormKey(key));

		// compareNullSafe reverses the natural order, and a null version sorts after any other
		FormInfo one = new FormInfo("census", "1");
		FormInfo two = new FormInfo("census", "2");
		// one.compareTo(two) is 1, so the higher version sorts first. isVersionNewer(a, b) holds
		// when b is newer than a, and a null first argument counts as older than any version.
		assertEquals(1, one.compareTo(two));
		assertEquals(-1, one.compareTo(new FormInfo("census", null)));
		assertTrue(FormInfo.isVersionNewer(one, two));
		assertFalse(FormInfo.isVersionNewer(two, one));
		assertFalse(FormInfo.isVersionNewer(two, null));
		assertTrue(FormInfo.isVersionNewer(null, two));

		FormInfo oldFile = new FormInfo("census", "2", withFile("a", 5));
		FormInfo newFile = new FormInfo("census", "2", withFile("a", 9));
		// With equal versions, a newer file timestamp (9 against 5) counts as newer both with and
		// without datasets.
		assertTrue(FormInfo.isVersionNewerExcludingDatasets(oldFile, newFile));
		assertFalse(FormInfo.isVersionNewerExcludingDatasets(newFile, oldFile));
		assertTrue(FormInfo.isVersionNewer(oldFile, newFile));
	}

	@Test
	public void gsonUtilsRoundTrip() {
		DatasetInfo dataset = new DatasetInfo("d", "D", 2, 10, 0, null);
		String json = GsonUtils.toJson(Arrays.asList(dataset));
		assertEquals("d", GsonUtils.fromJsonArray(json, DatasetInfo.class).get(0).getId());
		assertEquals(2, GsonUtils.fromJson(GsonUtils.toJson(dataset), DatasetInfo.class).getVersion().intValue());
		// toJsonPretty indents with two spaces, and toJson(null) gives null.
		assertTrue(GsonUtils.toJsonPretty(dataset).contains("\n  \"id\": \"d\""));
		assertNull(GsonUtils.toJson(null));
	}
}

/*
 * Tests that AuditUtils keeps audit state as values on the form and on its root element. It also
 * checks that choices serialize and deserialize around their separator, and that AuditConstants'
 * file-name patterns and regexes agree. Each test builds a fresh FormEntry fixture, whose formDef
 * and prompts keyed by field name supply the references used.
 */
package com.torlatro.commons.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torlatro.commons.forms.FormEntry;

import java.util.Arrays;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.FormIndex;
import org.javarosa.core.model.instance.TreeElement;
import org.javarosa.form.api.FormEntryPrompt;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class AuditUtilsTest {

	@Test
	public void theAuditStateIsKeptOnTheForm() throws Exception {
		FormEntry entry = new FormEntry();
		FormDef formDef = entry.formDef;
		FormEntryPrompt rating = entry.prompts.get("rating2");

		// Spaces and the trailing empty entry are tolerated: rating is found in the list and color
		// is not.
		AuditUtils.setReAuditAttributeValue(formDef, " pname , rating,");
		assertTrue(AuditUtils.isFieldNameResumable("rating", formDef));
		assertFalse(AuditUtils.isFieldNameResumable("color", formDef));

		AuditUtils.setLastViewedFieldForTextAudit(formDef, rating.getIndex().getReference());
		AuditUtils.setLastViewedFieldTimestampForTextAudit(formDef, 1234L);
		// The reference is read back as a string with every index shown, here pointing at the
		// second person.
		assertEquals("/data/people[1]/person[2]/rating[1]",
				AuditUtils.getLastViewedFieldForTextAudit(formDef));
		assertEquals(1234L, AuditUtils.getLastViewedFieldTimestampForTextAudit(formDef));
		// An unset speed timestamp reads as 0.
		assertEquals(0L, AuditUtils.getLastViewedFieldTimestampForSpeed(formDef));
		AuditUtils.setLastViewedFieldForSpeed(formDef, null);
		assertNull(AuditUtils.getLastViewedFieldForSpeed(formDef));
		AuditUtils.setLastViewedFieldTimestampForSpeed(formDef, 99L);
		assertEquals(99L, AuditUtils.getLastViewedFieldTimestampForSpeed(formDef));

		AuditUtils.setSpeedAuditedFields(formDef, Arrays.asList("vote_min", "color"));
		assertEquals("[vote_min, color]", AuditUtils.getSpeedAuditedFields(formDef).toString());
		AuditUtils.setSpeedAuditedFields(formDef, null);
		// Setting null reads back as an empty list, not null.
		assertTrue(AuditUtils.getSpeedAuditedFields(formDef).isEmpty());

		// Only vote_max carries a minimum-seconds limit, 2.5; a field without one and the
		// beginning-of-form index both give null.
		assertEquals(2.5, AuditUtils.getMinimumSecondsLimit(entry.prompts.get("vote_max").getIndex(), formDef), 0);
		assertNull(AuditUtils.getMinimumSecondsLimit(entry.prompts.get("vote_min").getIndex(), formDef));
		assertNull(AuditUtils.getMinimumSecondsLimit(FormIndex.createBeginningOfFormIndex(), formDef));
		assertEquals(2, AuditUtils.calculatePeriod(2999));
	}

	@Test
	public void choicesAuditMapLongerThanOneAttributeChunkIsReadBackWhole() throws Exception {
		FormEntry entry = new FormEntry();
		TreeElement root = entry.formDef.getMainInstance().getRoot();
		FormEntryPrompt color = entry.prompts.get("color");
		// 6000 copies of a six-character word make a 36000-character label, which is enough to
		// spread the stored map onto a second attribute, choicesMap_2.
		String longLabel = StringUtils.repeat("label ", 6000);
		AuditUtils.updateChoicesAuditMap(color, Arrays.asList("r", "b"), Arrays.asList("Red", longLabel), root);
		assertTrue(root.getAttributeValue(null, "choicesMap_2") != null);

		// Reading joins the chunks back together, so the long label returns whole.
		JSONObject map = AuditUtils.getChoicesAuditMap(root);
		JSONObject entryOfColor = map.getJSONObject("/data/color[1]");
		assertEquals("[\"r\",\"b\"]", entryOfColor.getJSONArray("v").toString());
		assertEquals(longLabel, entryOfColor.getJSONArray("l").getString(1));

		// A smaller map replaces the entry for color. Afterwards no choicesMap_1 attribute is
		// present, and the new label is read back.
		AuditUtils.updateChoicesAuditMap(color, Arrays.asList("g"), Arrays.asList("Green"), root);
		assertNull(root.getAttributeValue(null, "choicesMap_1"));
		assertEquals("Green", AuditUtils.getChoicesAuditMap(root).getJSONObject("/data/color[1]").getJSONArray("l").getString(0));

		AuditUtils.clearChoicesAuditMap(root);
		// Clearing leaves an empty JSON object rather than null.
		assertEquals(0, AuditUtils.getChoicesAuditMap(root).length());

		AuditUtils.setPhoneCallLog(root, "call 1");
		assertEquals("call 1", AuditUtils.getPhoneCallLog(root));
		AuditUtils.clearPhoneCallLog(root);
		// A cleared log reads as an empty string.
		assertEquals("", AuditUtils.getPhoneCallLog(root));
	}

	@Test
	public void choicesAreSerializedWithTheirSeparatorReplaced() {
		String serialized = AuditUtils.serializeChoices(new JSONArray(Arrays.asList("a", "b]|[c", "d")));
		// A separator inside an element becomes a space before the elements are joined with that
		// separator, so the round trip gives "b c".
		assertEquals("a]|[b c]|[d", serialized);
		assertEquals("[\"a\",\"b c\",\"d\"]", AuditUtils.deserializeChoices(serialized).toString());
		// null deserializes to an empty array.
		assertEquals(0, AuditUtils.deserializeChoices(null).length());
	}

	@Test
	public void auditFileNamePatterns() {
		assertEquals("TA_abc.csv", String.format(AuditConstants.TEXT_AUDIT_FILE_NAME_PATTERN, "abc"));
		assertTrue(AuditConstants.TEXT_AUDIT_FILE_NAME_REGEX_PATTERN.matcher("TA_abc.csv").matches());
		assertTrue(AuditConstants.TEXT_AUDIT_FILE_NAME_REGEX_PATTERN_ENC.matcher("TA_abc.csv.enc").matches());
		assertFalse(AuditConstants.TEXT_AUDIT_FILE_NAME_REGEX_PATTERN.matcher("TA_abc.csv.enc").matches());
		// Formats the name with id and 5; group 2 of the regex captures the 5 again.
		String lightLevel = String.format(AuditConstants.SENSOR_LIGHT_LEVEL_AUDIT_FILE_NAME_PATTERN, "id", 5);
		java.util.regex.Matcher matcher = AuditConstants.SENSOR_LIGHT_LEVEL_AUDIT_FILE_NAME_REGEX_PATTERN.matcher(lightLevel);
		assertTrue(matcher.matches());
		assertEquals("5", matcher.group(2));

		String timed = String.format(AuditConstants.TIMED_AUDIO_AUDIT_FILE_NAME_PATTERN, "id", 30, ".m4a");
		// Extensions may be given with or without a leading dot.
		assertTrue(timed, Pattern.matches(AuditConstants.getTimedAudioAuditFileNameRegex("m4a", ".amr"), timed));
		// A regex built for amr alone rejects the .m4a name.
		assertFalse(Pattern.matches(AuditConstants.getTimedAudioAuditFileNameRegex("amr"), timed));
		String question = String.format(AuditConstants.QUESTION_AUDIO_AUDIT_FILE_NAME_PATTERN, "id", "age", ".m4a");
		assertTrue(question, Pattern.matches(AuditConstants.getQuestionAudioAuditFileNameRegex("age", "m4a"), question));
		String speed = String.format(AuditConstants.SPEED_VIOLATION_AUDIO_AUDIT_FILE_NAME_PATTERN, "id", 12, ".m4a");
		assertTrue(speed, Pattern.matches(AuditConstants.getSpeedViolationsAudioAuditFileNameRegex("m4a"), speed));
	}
}

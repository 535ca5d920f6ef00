package com.torlatro.commons.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.javarosa.core.model.FormIndex;

public class SharedUtils {

	/**
	 * Splits the text at each separator, trims each part and drops the empty ones.
	 */
	public static List<String> splitTrimmed(String text, String separator) {
		// Text must not be null, since the split then yields null. E.g. "a, ,b" split on "," gives
		// ["a", "b"].
		List<String> parts = new ArrayList<String>();
		for (String part : StringUtils.splitByWholeSeparator(text, separator)) {
			if (StringUtils.isNotBlank(part)) {
				parts.add(part.trim());
			}
		}
		return parts;
	}

	/**
	 * The name under which a field is kept by the audits, e.g. "/data/group[1]/field[1]".
	 */
	public static String getFieldNameForAuditing(FormIndex index) {
		return index.getReference().toString(true);
	}

	public static String getSingularOrPluralString(int count, String noun) {
		// This only appends "s": with noun "file", 0 gives "0 files" and 1 gives "1 file".
		return count + " " + noun + (count == 1 ? "" : "s");
	}

	/**
	 * The 32 lower-case hex digits of the MD5 of the UTF-8 bytes of the text.
	 */
	public static String MD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// "%02x" prints a negative byte unsigned, so -1 becomes "ff", not "-1".
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean isIncluded(String name, Collection<String> names) {
		return names != null && names.contains(name);
	}

	/**
	 * Keys each replacement by the element key used in the submission: the last "-" separated
	 * part of its export name (e.g. "household-member-age_1" becomes "age_1").
	 */
	public static Map<String, String> convertToLongFormat(Map<String, String> replacements,
			Collection<String> repeatGroupNames) {
		if (replacements == null) {
			return null;
		}
		Map<String, String> result = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> entry : replacements.entrySet()) {
			// The "-" prefix keeps a key with no dash whole, so "age" stays "age". If two keys
			// share a last part, the later entry wins.
			result.put(StringUtils.substringAfterLast("-" + entry.getKey(), "-"), entry.getValue());
		}
		return result;
	}
}

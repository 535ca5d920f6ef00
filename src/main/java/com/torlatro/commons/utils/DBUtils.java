package com.torlatro.commons.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Column names for the table layer are built here. The length limit is static, so it is shared by
 * every caller in the JVM.
 */
public final class DBUtils {

	private static final int SQLITE_MAX_COLUMN_NAME_LENGTH = 1000;
	
	public static final String MYSQL_CONNECTION_STRING_FORMAT = "jdbc:mysql://%s/%s?autoDeserialize=true&useUnicode=true&characterEncoding=utf-8";
	
	// by default the max column length is for sqlite
	private static int maxColumnNameLength = SQLITE_MAX_COLUMN_NAME_LENGTH;
	
	/**
	 * Applies to every later columnName call. Names already held in caller caches are not
	 * recomputed.
	 */
	public static void setMaxColumnNameLength(int maxSize) {
		maxColumnNameLength = maxSize;
	}
	
	public static String toSafeSQLName(String name) {
		// Trims, turns every character outside A-Z, a-z, 0-9 and _ into _, then lowercases. For
		// example, "My Field!" becomes "my_field_".
		return name.trim().replaceAll("[^A-Za-z0-9_]", "_").toLowerCase();
	}
	
	public static String indexName(String name) {
		return toSafeSQLName(name) + "_idx";
	}

	public static String oldColumnName(String name) {
		return "c_" + toSafeSQLName(name);
	}
	
	/**
	 * Dots and dashes get distinct markers so that "a.b" and "a-b" do not clash. For example,
	 * "Age.Years" becomes "c_age_d_o_t_years". Past the limit it falls back to "c_age_years",
	 * which is shorter.
	 */
	public static String columnName(String name) {
		String originalName = name;
		name = name.trim().toLowerCase();
		name = name.replace(".", "_d_o_t_");
		name = name.replace("-", "_d_a_s_h_");
		
		String safeName = oldColumnName(name);
		if (safeName.length() > maxColumnNameLength) // too long: fall back to the old-style name
			safeName = oldColumnName(originalName);
		
		return safeName;
	}
	
	/**
	 * The cache is keyed by the raw name and must accept put. Entries stay right only while the
	 * max length is unchanged.
	 */
	public static String columnName(String name, Map<String, String> cache) {
		String colName = cache.get(name);
		if (colName == null) {
			colName = columnName(name); // not in the cache, calculate the name
			cache.put(name, colName); // stick in cache for the next time
		}
		return colName;
	}
	
	/**
	 * Returns the first two distinct input names that map to one column, earlier one first. Blank
	 * names are skipped. Returns null when there is no clash or the input is null.
	 */
	public static List<String> findMatchingColumnsAfterSafeningNames(String[] columns) {
		if (columns == null) return null;
	
		// check if there are two field names that result in the same column name
		Map<String, String> safeNameMap = new HashMap<String, String>();
		for (String qname : columns) {
			if (qname.trim().length() > 0) {
				String safeName = DBUtils.columnName(qname);
				if (safeNameMap.containsKey(safeName)) 
					return Arrays.asList(safeNameMap.get(safeName), qname);
				else 
					safeNameMap.put(safeName, qname);
			}
		}
		return null;
	}

	/**
	 * Pads or cuts the result to exactly length entries. Nulls and padding become "".
	 */
	public static String[] fillUpNullValues(String[] data, int length) {
		String[] values = new String[length];

		for (int i = 0; i < values.length; i++) {
			if (i < data.length) {
				String val = data[i];

				if (val == null)
					val = "";

				values[i] = val;
			} else
				values[i] = "";
		}

		return values;
	}
	
	/**
	 * Returns true if the array contains one or more non-empty strings.
	 * 
	 * @param dataFields
	 */
	public static boolean containsAnyData(String[] dataFields) {
		if (dataFields == null) return false;
		
		return containsAnyData(Arrays.asList(dataFields));
	}
	
	/**
	 * Returns true if the collection contains one or more non-empty strings.
	 * 
	 * @param dataFields
	 */
	public static boolean containsAnyData(Collection<String> dataFields) {
		if (dataFields == null || dataFields.size() == 0) return false;
		
		for (String val : dataFields) {
			if (val != null && val.trim().length() > 0)
				return true;
		}
		return false;
	}
}

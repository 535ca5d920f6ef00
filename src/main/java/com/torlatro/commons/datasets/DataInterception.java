package com.torlatro.commons.datasets;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Utility class to intercept data before they are stored to the dataset table.
 */
public class DataInterception {
	private final List<Map<String, String>> targetValues;
	private final List<String> missingColumns;
	private final int columnsIgnored;
	private final Boolean tablesExist;
	/**
	 * The only mutable field. It stays null until setEnumeratorFieldValue is called.
	 */
	private String enumeratorFieldValue;

	public DataInterception(List<Map<String, String>> targetValues, List<String> missingColumns,
			int columnsIgnored, Boolean tablesExist) {
		this.targetValues = targetValues;
		this.missingColumns = missingColumns;
		this.columnsIgnored = columnsIgnored;
		this.tablesExist = tablesExist;
	}

	/**
	 * @return values that are ready to be inserted to the target table
	 */
	public List<Map<String, String>> getTargetValues() {
		return targetValues;
	}

	/**
	 * @return columns that are missing from the target table
	 */
	public List<String> getMissingColumns() {
		return missingColumns;
	}

	/**
	 * @return the number of columns that are ignored
	 */
	public int getColumnsIgnored() {
		return columnsIgnored;
	}

	/**
	 * @return true if the target table exists, false if it doesn't, or null if it's unknown
	 */
	public Boolean getTablesExist() {
		return tablesExist;
	}

	/**
	 * @return value of the enumeratorField that is used to push the data.
	 */
	public String getEnumeratorFieldValue() {
		return enumeratorFieldValue;
	}

	/**
	 * Sets the value of the enumerator field that is used to push the data.
	 */
	public void setEnumeratorFieldValue(String enumeratorFieldValue) {
		this.enumeratorFieldValue = enumeratorFieldValue;
	}

	/**
	 * Check to see if the targetValues array contains any data.
	 *
	 * @return true if the targetValues array contains any data, or false if it contains no data.
	 */
	public boolean containsNoData() {
		List<Map<String, String>> values = getTargetValues();

		// Only the first row is inspected. A list whose first map is empty counts as no data even
		// if later rows hold values. A null list also counts as no data.
		return ((values == null || values.isEmpty() || values.get(0).isEmpty()));
	}

	/**
	 * tablesExist is null here, meaning unknown rather than false. The lists returned by
	 * Collections.emptyList cannot be modified.
	 */
	public static DataInterception empty() {
		return new DataInterception(Collections.<Map<String, String>>emptyList(),
				Collections.<String>emptyList(), 0, null);
	}
}

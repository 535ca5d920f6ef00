package com.torlatro.commons.datasets.data;

import com.torlatro.commons.datasets.DatasetException;

import java.util.List;
import java.util.Map;

public interface DatasetSource {

	String getFilename();

	/**
	 * Field names, column names and each data line are matched by position, so implementations
	 * keep all three the same length and order.
	 */
	List<String> getFieldNames();

	List<String> getColumnNames();

	Map<String, String> getColumnNamesCache();

	/*
	 * Returns the next line of data as a list of cell values, or null if there
	 * is none.
	 */
	List<String> nextDataLine() throws DatasetException;

	/**
	 * Return the next line of data as a map from field names to cell values.
	 */
	Map<String, String> nextDataMap() throws DatasetException;

	/**
	 * @param useColumnNames
	 *            If true, the returned map will use column names for keys;
	 *            otherwise it will use datafield names.
	 * @return The next line of data as a map from field names to cell values,
	 *         or optionally from column names to cell values.
	 */
	Map<String, String> nextDataMap(boolean useColumnNames) throws DatasetException;

	/**
	 * Release any OS resources associated with this object.
	 */
	void release();
}

package com.torlatro.commons.datasets;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * This exception indicates that an attached .csv file cannot be used because some of its columns
 * cannot be uniquely identified.
 *
 */
public class DatasetColumnsConflictException extends DatasetWarning {

	/**
	 * Changing this stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 4352613253267045336L;

	private final String filename;
	private final List<String> conflictingColumns;

	public DatasetColumnsConflictException(String filename, List<String> conflictingColumns) {
		// A null list joins to null and appears as "null" in the message.
		super("Cannot use the attached .csv file (" + filename + ") "
				+ "because there are some columns that cannot be uniquely identified: "
				+ StringUtils.join(conflictingColumns, " - ")
				+ ". Please use more english letters for those fields and try again.");

		this.filename = filename;
		this.conflictingColumns = conflictingColumns;
	}

	/**
	 * @return filename of the CSV file where conflicting columns exist
	 */
	public String getFilename() {
		return filename;
	}

	/**
	 * @return the column names that are conflicting
	 */
	public List<String> getConflictingColumns() {
		return conflictingColumns;
	}

	/**
	 * @return the column names that are conflicting (separated by " - ")
	 */
	public String getConflictingColumnsAsString() {
		// Uses the same " - " separator as the message, so ["ab", "ac"] gives "ab - ac".
		return StringUtils.join(getConflictingColumns(), " - ");
	}
}

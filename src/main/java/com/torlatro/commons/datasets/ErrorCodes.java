/*
 * Enumerates the dataset error codes 600 to 608, each pairing a numeric code with a human-readable
 * message. DatasetException can take its message from a constant, and getByCode turns a number
 * back into its constant.
 */
package com.torlatro.commons.datasets;

public enum ErrorCodes {
	E600(600, "An I/O error occurred while reading data for the dataset. Please consult the server logs for more details."), //
	E601(601, "An internal error has occurred while saving dataset details. Please consult the server logs for more details."), //
	E602(602, "Data should be feeding into a dataset but the table is not ready."), //
	E603(603, "The dataset configuration is invalid regarding field mappings. A destination column name is blank."), //
	E604(604, "The dataset configuration is invalid regarding field mappings. A source column name is blank."), //
	E605(605, "Cannot insert data into dataset since the joining field is not in the field map."), //
	E606(606, "Cannot insert data into a dataset since the dataset does not exist anymore."), //
	E607(607,
			"Cannot publish the data to the dataset because it makes it to try to expand it beyond the maximum number of fields."), //
	E608(608, "User tried to link a cases dataset with an enumerator dataset which does not exist or is not accessible to his group.");

	private int code; // internal code for the API
	private String message; // human-readable error

	ErrorCodes(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Scans values() in order. An unknown code such as 599 yields null rather than an exception,
	 * so callers must check the result for null.
	 */
	public static ErrorCodes getByCode(int code) {
		for (ErrorCodes e : values()) {
			if (e.getCode() == code) {
				return e;
			}
		}
		return null;
	}
}

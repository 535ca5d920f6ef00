package com.torlatro.commons.datasets;

/**
 * Enumeration definition for the possible data-link fields format:
 * <ul>
 * <li>{@code WIDE}</li>
 * <li>{@code LONG}</li> 
 * </ul>
 */
public enum DataLinkFormat {
	/**
	 * getByValue matches on these integers, so changing them changes how stored values are read.
	 */
	WIDE(0),
	LONG(1);

	final int value;

	private DataLinkFormat(int value) {
		this.value = value;
	}

	/**
	 * Get the datalink format by given value. If it can't find the given value any of the
	 * datalink-formats than default to WIDE datalink format
	 * 
	 * @param value the value by which the datalink-format is searching.
	 * @return DataLinkFormat according to the value
	 */
	public static DataLinkFormat getByValue(int value) {
		for (DataLinkFormat enumValue: values()) {
			if (enumValue.getValue() == value) {
				return enumValue;
			}
		}
		// Values with no match, such as 2 or -1, silently become WIDE instead of failing.
		return DataLinkFormat.WIDE; //default
	}

	/**
	 * @return integer representation of the DataLinkFormat
	 */
	public int getValue() {
		return value;
	}

}

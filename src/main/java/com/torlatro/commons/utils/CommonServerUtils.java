package com.torlatro.commons.utils;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

public class CommonServerUtils {

	/**
	 * @return true when the value parses as a decimal number
	 */
	public static boolean isNumeric(String value) {
		if (StringUtils.isBlank(value)) {
			return false;
		}
		try {
			// The value is trimmed before parsing, so " 12 " and "1E3" both count as numeric.
			getNumericValue(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Throws NumberFormatException for non-numeric text and fails on null.
	 */
	public static Number getNumericValue(String value) {
		return new BigDecimal(value.trim());
	}
}

/*
 * The server dataset variant uses backquoted names, appends the date and key columns, adds utf8mb4
 * collation, and keeps the default length of 255.
 */
package com.torlatro.commons.datasets;

public class JdbcHelperImplServerDatasets extends JdbcHelperImpl {
	private final static String K_BQ = "`";

	@Override
	protected String getBackQuote() {
		return K_BQ;
	}

	@Override
	protected boolean addExtraColumns() {
		return true;
	}

	@Override
	protected boolean useUnicode() {
		return true;
	}
}

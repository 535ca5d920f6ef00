/*
 * The client dataset variant uses unquoted names, adds no date or key columns and no collation
 * clause, and lets the caller set the column length.
 */
package com.torlatro.commons.datasets;

public class JdbcHelperImplClientDatasets extends JdbcHelperImpl {

	public JdbcHelperImplClientDatasets() {
		super();
	}

	public JdbcHelperImplClientDatasets(int maxColumnLength) {
		super(maxColumnLength);
	}

	@Override
	protected String getBackQuote() {
		return "";
	}

	@Override
	protected boolean addExtraColumns() {
		return false;
	}

	@Override
	protected boolean useUnicode() {
		return false;
	}
}

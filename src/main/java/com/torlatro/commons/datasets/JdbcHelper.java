/*
 * The contract for building SQL DDL text (create table, add or rename columns, unique index) and
 * for the reserved key column name, date column names and column length that those statements use.
 * Methods only return strings; running them is up to the caller.
 */
package com.torlatro.commons.datasets;

import java.util.List;

public interface JdbcHelper {

	public final static String BEAN_NAME = "jdbcHelper";

	public String createTableSql(String tableName, List<String> columns);

	public String createTableSql(String tableName, List<String> columns, boolean primaryKeyAutoincrement, boolean nullableColumns);

	public String addColumnsSql(String tableName, List<String> columns);

	public String addColumnsSql(String tableName, List<String> columns, boolean nullableColumns);

	public String renameColumnsSql(String tableName, String oldColumnName, String newColumnName);

	public String uniqueIndexSql(String tableName, String columnNames);

	public String getKeyColumnName();

	public String getDateColumnName();

	public String getDateColumnNamePre123();

	public int getMaxColumnLength();
}

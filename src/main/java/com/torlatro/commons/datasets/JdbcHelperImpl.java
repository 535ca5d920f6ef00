/*
 * Builds DDL strings in MySQL-style syntax for dataset tables, where every data column becomes
 * VARCHAR(maxColumnLength), 255 by default. Subclasses decide three things: the quote character
 * around names, whether a BIGINT creation-time column and an int primary key are appended, and
 * whether columns get utf8mb4_unicode_ci collation. The shorter createTableSql and addColumnsSql
 * overloads delegate with fixed flags. Table and column names are appended verbatim between the
 * quotes, and nothing is executed here.
 */
package com.torlatro.commons.datasets;

import com.torlatro.commons.utils.SharedUtils;

import java.util.List;
import java.util.UUID;

public abstract class JdbcHelperImpl implements JdbcHelper {

	/**
	 * These are the reserved column names returned by the getters below; createTableSql adds them
	 * only when addExtraColumns() is true.
	 */
	private final static String PRIMARY_KEY_NAME = "__data_id";
	private final static String DATE_COLUMN_NAME = "__data_created_millis";
	private final static String DATE_COLUMN_NAME_PRE_123 = "__data_created"; // the previous date column name
	private final static Integer DEFAULT_MAX_STRING_LENGTH = 255;

	private final static String K_CREATE_TABLE = "CREATE TABLE ";
	private final static String K_OPEN_PAREN = " ( ";
	private final static String K_CLOSE_PAREN = " ) ";
	private final static String K_CS = ", ";

	/**
	 * The n used in every VARCHAR(n) this class emits; it is set only by a constructor.
	 */
	private int maxColumnLength;

	public JdbcHelperImpl() {
		this.maxColumnLength = DEFAULT_MAX_STRING_LENGTH;
	}

	public JdbcHelperImpl(int maxColumnLength) {
		this.maxColumnLength = maxColumnLength;
	}

	protected abstract String getBackQuote();

	protected abstract boolean addExtraColumns();

	protected abstract boolean useUnicode();

	@Override
	public String createTableSql(String tableName, List<String> columns) {
		// Defaults to an auto-increment key and NOT NULL DEFAULT '' data columns.
		return createTableSql(tableName, columns, true, false);
	}

	@Override
	public String createTableSql(String tableName, List<String> columns, boolean primaryKeyAutoincrement, boolean nullableColumns) {
		// With the client helper, table t and columns [a, b] under the defaults produce,
		// whitespace aside, CREATE TABLE t ( a VARCHAR(255) NOT NULL DEFAULT '', b VARCHAR(255)
		// NOT NULL DEFAULT '' ).
		StringBuilder sql = new StringBuilder();
		sql.append(K_CREATE_TABLE);
		sql.append(getBackQuote());
		sql.append(tableName);
		sql.append(getBackQuote());
		sql.append(K_OPEN_PAREN);

		// The flag puts ", " before every column except the first.
		boolean noCommaAtBeginning = true;
		for (String column : columns) {
			if (!noCommaAtBeginning) {
				sql.append(K_CS);
			}
			noCommaAtBeginning = false;
			sql.append(getBackQuote());
			sql.append(column);
			sql.append(getBackQuote());
			sql.append(" VARCHAR(");
			sql.append(getMaxColumnLength());
			sql.append(K_CLOSE_PAREN);
			if (useUnicode()) {
				sql.append(" COLLATE utf8mb4_unicode_ci"); // to support multi-language text
			}
			if (!nullableColumns) {
				sql.append(" NOT NULL DEFAULT '' ");
			}
		}
		// When extra columns are on, the date column and the PRIMARY KEY clause are always
		// appended. The key column itself is declared only if the caller's list lacks it, so a
		// list that already names __data_id keeps that column as VARCHAR, and
		// primaryKeyAutoincrement then has no effect.
		if (addExtraColumns()) {
			sql.append(K_CS);
			sql.append(getBackQuote());
			sql.append(getDateColumnName());
			sql.append(getBackQuote());
			sql.append(" BIGINT NOT NULL DEFAULT 0 ");
			if (!columns.contains(getKeyColumnName())) {
				sql.append(K_CS);
				sql.append(getBackQuote());
				sql.append(getKeyColumnName());
				sql.append(getBackQuote());
				sql.append(" int(11) NOT NULL");
				if (primaryKeyAutoincrement) {
					sql.append(" AUTO_INCREMENT ");
				}
			}
			// PRIMARY KEY names the key column whether it was declared just above or came from the
			// caller's list.
			sql.append(", PRIMARY KEY(");
			sql.append(getBackQuote());
			sql.append(getKeyColumnName());
			sql.append(getBackQuote());
			sql.append(K_CLOSE_PAREN);
		}
		sql.append(K_CLOSE_PAREN);
		return sql.toString();
	}

	@Override
	public String addColumnsSql(String tableName, List<String> columns) {
		// Defaults to NOT NULL DEFAULT '' columns.
		return addColumnsSql(tableName, columns, false);
	}

	@Override
	public String addColumnsSql(String tableName, List<String> columns, boolean nullableColumns) {
		StringBuilder sql = new StringBuilder();
		sql.append("ALTER TABLE ");
		sql.append(getBackQuote());
		sql.append(tableName);
		sql.append(getBackQuote());
		sql.append(" ADD ");
		// Parentheses wrap the column list only for two or more columns: for example, ALTER TABLE
		// `t` ADD ( `a` ..., `b` ... ) versus ALTER TABLE `t` ADD `a` ... for a single column.
		boolean multipleCols = columns.size() > 1;
		if (multipleCols) {
			sql.append(K_OPEN_PAREN);
		}
		boolean noCommaAtBeginning = true;
		for (String column : columns) {
			if (!noCommaAtBeginning) {
				sql.append(K_CS);
			}
			noCommaAtBeginning = false;
			sql.append(getBackQuote());
			sql.append(column);
			sql.append(getBackQuote());
			sql.append(" VARCHAR(");
			sql.append(getMaxColumnLength());
			sql.append(K_CLOSE_PAREN);
			if (useUnicode()) {
				sql.append(" COLLATE utf8mb4_unicode_ci"); // to support multi-language text
			}
			if (!nullableColumns) {
				sql.append(" NOT NULL DEFAULT '' ");
			}
		}
		if (multipleCols) {
			sql.append(K_CLOSE_PAREN);
		}
		return sql.toString();
	}

	@Override
	public String renameColumnsSql(String tableName, String oldColumnName, String newColumnName) {
		StringBuilder sql = new StringBuilder();
		sql.append("ALTER TABLE ");
		sql.append(getBackQuote());
		sql.append(tableName);
		sql.append(getBackQuote());
		// CHANGE redefines the type as well as the name, so the renamed column always becomes
		// VARCHAR(maxColumnLength) NOT NULL DEFAULT '', whatever nullability it was created with.
		sql.append(" CHANGE ");
		sql.append(getBackQuote());
		sql.append(oldColumnName);
		sql.append(getBackQuote());
		sql.append(" ");
		sql.append(getBackQuote());
		sql.append(newColumnName);
		sql.append(getBackQuote());
		sql.append(" VARCHAR(");
		sql.append(getMaxColumnLength());
		sql.append(K_CLOSE_PAREN);
		if (useUnicode()) {
			sql.append(" COLLATE utf8mb4_unicode_ci"); // to support multi-language text
		}
		sql.append(" NOT NULL DEFAULT '' ");
		return sql.toString();
	}

	@Override
	public String uniqueIndexSql(String tableName, String columnNames) {
		StringBuilder sql = new StringBuilder();
		// The index name is IDX_ plus the MD5 of a random UUID, so it changes on every call and
		// does not depend on the table or its columns.
		String idxName = "IDX_" + SharedUtils.MD5(UUID.randomUUID().toString());
		sql.append("CREATE UNIQUE INDEX ");
		sql.append(idxName);
		sql.append(" ON ");
		sql.append(getBackQuote());
		sql.append(tableName);
		sql.append(getBackQuote());
		sql.append("(");
		// columnNames is inserted as given, without quoting, so the caller supplies any separators
		// and quotes itself.
		sql.append(columnNames);
		sql.append(")");
		return sql.toString();
	}

	@Override
	public String getKeyColumnName() {
		return PRIMARY_KEY_NAME;
	}

	@Override
	public String getDateColumnName() {
		return DATE_COLUMN_NAME;
	}

	@Override
	public String getDateColumnNamePre123() {
		return DATE_COLUMN_NAME_PRE_123;
	}

	@Override
	public int getMaxColumnLength() {
		return maxColumnLength;
	}
}

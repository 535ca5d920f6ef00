/*
 * Compares the SQL text produced by the two JdbcHelper implementations. The server one quotes
 * names with backticks, uses utf8mb4 collation, and adds a creation-time column and an
 * auto-increment key. The client one writes unquoted names with a configurable column length.
 */
package com.torlatro.commons.datasets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class JdbcHelperTest {

	@Test
	public void serverDatasetTablesAreQuotedUnicodeAndKeyed() {
		JdbcHelper server = new JdbcHelperImplServerDatasets();
		assertEquals("CREATE TABLE `people` ( `c_id` VARCHAR(255 )  COLLATE utf8mb4_unicode_ci NOT NULL DEFAULT '' , "
				+ "`c_name` VARCHAR(255 )  COLLATE utf8mb4_unicode_ci NOT NULL DEFAULT '' , "
				+ "`__data_created_millis` BIGINT NOT NULL DEFAULT 0 , "
				+ "`__data_id` int(11) NOT NULL AUTO_INCREMENT , PRIMARY KEY(`__data_id` )  ) ",
				server.createTableSql("people", Arrays.asList("c_id", "c_name")));
		// With the two extra flags given as false and true, the listed __data_id itself becomes
		// the text primary key. Its NOT NULL default and the auto-increment column are left out.
		assertEquals("CREATE TABLE `people` ( `__data_id` VARCHAR(255 )  COLLATE utf8mb4_unicode_ci, "
				+ "`__data_created_millis` BIGINT NOT NULL DEFAULT 0 , PRIMARY KEY(`__data_id` )  ) ",
				server.createTableSql("people", Arrays.asList("__data_id"), false, true));
		assertEquals("ALTER TABLE `people` ADD  ( `c_a` VARCHAR(255 )  COLLATE utf8mb4_unicode_ci NOT NULL DEFAULT '' , "
				+ "`c_b` VARCHAR(255 )  COLLATE utf8mb4_unicode_ci NOT NULL DEFAULT ''  ) ",
				server.addColumnsSql("people", Arrays.asList("c_a", "c_b")));
		assertEquals("ALTER TABLE `people` CHANGE `c_a` `c_b` VARCHAR(255 )  COLLATE utf8mb4_unicode_ci NOT NULL DEFAULT '' ",
				server.renameColumnsSql("people", "c_a", "c_b"));
		// The index name is IDX_ followed by 32 hexadecimal characters, so the test matches a
		// pattern rather than an exact name.
		String index = server.uniqueIndexSql("people", "c_id, c_name");
		assertTrue(index, index.matches("CREATE UNIQUE INDEX IDX_[0-9a-f]{32} ON `people`\\(c_id, c_name\\)"));
	}

	@Test
	public void clientDatasetTablesArePlain() {
		// The constructor argument sets the VARCHAR length; without it the maximum is 255.
		JdbcHelper client = new JdbcHelperImplClientDatasets(100);
		assertEquals("CREATE TABLE people ( c_id VARCHAR(100 )  NOT NULL DEFAULT ''  ) ",
				client.createTableSql("people", Collections.singletonList("c_id")));
		// With true as the third argument, a single column is added bare, without parentheses or a
		// NOT NULL default.
		assertEquals("ALTER TABLE people ADD c_a VARCHAR(100 ) ", client.addColumnsSql("people", Arrays.asList("c_a"), true));
		assertEquals(255, new JdbcHelperImplClientDatasets().getMaxColumnLength());
	}
}

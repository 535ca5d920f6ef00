/*
 * Covers the DatasetSource readers for a CSV file, the first entry of a ZIP stream, and a single
 * map. Each gives the original field names, derived database column names, and data lines one at a
 * time until null. It also checks DBUtils, which derives those column names.
 */
package com.torlatro.commons.datasets.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torlatro.commons.datasets.DatasetColumnsConflictException;
import com.torlatro.commons.datasets.DatasetWarning;
import com.torlatro.commons.utils.DBUtils;
import com.torlatro.commons.utils.ListLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DatasetSourceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The header starts with a byte-order mark and has a blank column, and the second data row is
	 * one value short.
	 */
	private static final String CSV = "\uFEFFid, ,Full name,e-mail\n1,x,Ana,ana@x.org\n2,y,Bo\n";

	@Test
	public void readsACsvFileWithABOMABlankHeaderColumnAndAShortRow() throws Exception {
		File file = folder.newFile("people.csv");
		Files.write(file.toPath(), CSV.getBytes(StandardCharsets.UTF_8));
		ListLogger logger = new ListLogger();
		DatasetSource source = new DatasetSourceFileImpl(file, logger);

		assertEquals("people.csv", source.getFilename());
		// The blank header column is dropped from the names and from the data lines. Column names
		// are lower-cased with a c_ prefix, spaces become _, and the hyphen is spelled out letter
		// by letter.
		assertEquals("[id, Full name, e-mail]", source.getFieldNames().toString());
		assertEquals("[c_id, c_full_name, c_e_d_a_s_h_mail]", source.getColumnNames().toString());
		assertEquals("c_full_name", source.getColumnNamesCache().get("Full name"));
		assertEquals("[1, Ana, ana@x.org]", source.nextDataLine().toString());
		// nextDataMap is keyed by field name by default, and the short row still gives its name.
		assertEquals("Bo", source.nextDataMap().get("Full name"));
		assertNull(source.nextDataLine());
		source.release();
		// The BOM detection must appear as the first logged message.
		assertTrue(logger.messages.toString(), logger.messages.get(0).contains("detected BOM UTF_8"));
	}

	@Test
	public void readsTheFirstEntryOfAZip() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("inside.csv"));
		zip.write("id,name\n7,Cy\n".getBytes(StandardCharsets.UTF_8));
		zip.close();
		// The .ZIP extension is recognised in upper case, and the reported file name is that of
		// the entry inside.
		DatasetSource source = new DatasetSourceInputStreamImpl(new ByteArrayInputStream(bytes.toByteArray()),
				"people.ZIP", new ListLogger());
		assertEquals("inside.csv", source.getFilename());
		// Passing true keys the map by column name instead of field name.
		assertEquals("Cy", source.nextDataMap(true).get("c_name"));

		try {
			// An empty stream named as a ZIP raises DatasetWarning saying the file is empty.
			new DatasetSourceInputStreamImpl(new ByteArrayInputStream(new byte[0]), "empty.zip", new ListLogger());
			fail("read an empty zip");
		} catch (DatasetWarning e) {
			assertEquals("The file empty.zip is empty.", e.getMessage());
		}
	}

	@Test
	public void columnNamesThatClashAreRefused() throws Exception {
		try {
			// Name and ' name ' map to the same column, so the constructor throws and lists both
			// original spellings joined with ' - '.
			new DatasetSourceInputStreamImpl(new ByteArrayInputStream("Name,x, name \n".getBytes(StandardCharsets.UTF_8)),
					"clash.csv", new ListLogger());
			fail("clashing names accepted");
		} catch (DatasetColumnsConflictException e) {
			assertEquals("clash.csv", e.getFilename());
			assertEquals("Name -  name ", e.getConflictingColumnsAsString());
		}
	}

	@Test
	public void aMapSourceGivesOneLine() throws Exception {
		// The map key is trimmed for the field name, and the dot is spelled out in the column
		// name. The source gives exactly one line.
		DatasetSource source = new DatasetSourceMapImpl(Collections.singletonMap(" a.b ", "1"));
		assertEquals("[c_a_d_o_t_b]", source.getColumnNames().toString());
		assertEquals("1", source.nextDataMap().get("a.b"));
		assertNull(source.nextDataLine());
	}

	@Test
	public void columnNames() {
		// columnName lower-cases, adds c_ and turns spaces and ? into _, while indexName adds no
		// prefix but an _idx suffix. fillUpNullValues pads to the given length with empty strings
		// and replaces null with an empty string.
		assertEquals("c_my_field_", DBUtils.columnName(" My Field?"));
		assertEquals("my_field__idx", DBUtils.indexName("my field?"));
		assertEquals("[a, , ]", java.util.Arrays.toString(DBUtils.fillUpNullValues(new String[] { "a", null }, 3)));
		assertTrue(DBUtils.containsAnyData(new String[] { " ", "x" }));
		// The maximum name length is static state, so finally restores it to keep other tests
		// unaffected. With a limit of 8 the spelled-out form c_a_d_o_t_b, which has 11 characters,
		// would not fit, and c_a_b is returned instead.
		DBUtils.setMaxColumnNameLength(8);
		try {
			assertEquals("c_a_b", DBUtils.columnName("a.b"));
		} finally {
			DBUtils.setMaxColumnNameLength(1000);
		}
	}
}

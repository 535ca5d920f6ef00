/*
 * Round-trips dataset definitions through CommonDatasetUtils. A full XML definition is validated
 * against the schema, parsed with and without a leading UTF-8 byte-order mark, serialized back and
 * parsed again. Altered copies are expected to fail validation. Validation reports problems
 * through SAXException, while a malformed document given to the parser becomes a DatasetException
 * with code E601.
 */
package com.torlatro.commons.datasets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torlatro.commons.datasets.xml.DataLinkClassDef;
import com.torlatro.commons.datasets.xml.DataLinkDef;
import com.torlatro.commons.datasets.xml.DatasetDef;
import com.torlatro.commons.datasets.xml.DatasetTypeDef;
import com.torlatro.commons.datasets.xml.DefinitionDef;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.xml.sax.SAXException;

public class DatasetDefinitionTest {

	/**
	 * A definition that uses each optional section once; the non-ASCII title checks that
	 * characters survive UTF-8 in both directions. Invalid variants are derived by replacing exact
	 * substrings of this text, so those substrings must stay as written.
	 */
	static final String DEFINITION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<dataset><definition>"
			+ "<id>households</id><title>Households \u00e9t\u00e9</title><datasetType>SERVER</datasetType>"
			+ "<fieldNames>id,name</fieldNames>"
			+ "<formLinks><formLink><formId>census</formId></formLink></formLinks>"
			+ "<dataLinks><dataLink><dataLinkClass>FORM</dataLinkClass><dataLinkType>INCOMING</dataLinkType>"
			+ "<dataLinkFormat>1</dataLinkFormat><linkObjectId>census</linkObjectId><relevanceField>ok</relevanceField>"
			+ "</dataLink></dataLinks>"
			+ "<caseManagementOptions><displayMode>table</displayMode><showColumnsWhenTable>"
			+ "<column>id</column><column>name</column></showColumnsWhenTable><entryMode>SCAN</entryMode>"
			+ "</caseManagementOptions>"
			+ "<idFormatOptions><prefix>H</prefix><numberOfDigits>4</numberOfDigits></idFormatOptions>"
			+ "<discriminator>CASES</discriminator><uniqueRecordField>id</uniqueRecordField>"
			+ "</definition><instance/></dataset>";

	/**
	 * Prefixes the three-byte UTF-8 byte-order mark, so the parser has to cope with it before the
	 * XML declaration.
	 */
	private static ByteArrayInputStream withBOM(String xml) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF });
		out.write(xml.getBytes(StandardCharsets.UTF_8));
		return new ByteArrayInputStream(out.toByteArray());
	}

	private static ByteArrayInputStream utf8(String xml) {
		return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void aDefinitionIsParsedWrittenBackAndValidated() throws Exception {
		// Validation is given the plain bytes, whereas parsing is given the marked copy.
		CommonDatasetUtils.validateDatasetDefinitionAgainstTheSchema(utf8(DEFINITION));
		DatasetDef dataset = CommonDatasetUtils.parseDatasetDefinition(withBOM(DEFINITION));
		DefinitionDef definition = dataset.getDefinition();
		assertEquals("Households \u00e9t\u00e9", definition.getTitle());
		assertEquals(DatasetTypeDef.SERVER, definition.getDatasetType());
		assertEquals("census", definition.getFormLinks().getFormLink().get(0).getFormId());
		DataLinkDef link = definition.getDataLinks().getDataLink().get(0);
		assertEquals(DataLinkClassDef.FORM, link.getDataLinkClass());
		assertEquals("ok", link.getRelevanceField());
		// The columns keep their order from the document.
		assertEquals("[id, name]", definition.getCaseManagementOptions().getShowColumnsWhenTable().getColumn().toString());
		assertEquals(4, definition.getIdFormatOptions().getNumberOfDigits());

		// The written text must itself validate, and parse back with the same unique record field
		// and column order.
		String written = CommonDatasetUtils.serializeDatasetDefinition(dataset);
		CommonDatasetUtils.validateDatasetDefinitionAgainstTheSchema(utf8(written));
		DatasetDef again = CommonDatasetUtils.parseDatasetDefinition(utf8(written));
		assertEquals("id", again.getDefinition().getUniqueRecordField());
		assertEquals("name", again.getDefinition().getCaseManagementOptions().getShowColumnsWhenTable().getColumn().get(1));
	}

	@Test
	public void aMinimalDefinitionWithoutABOM() throws Exception {
		// Only id, title and type are set, the elements whose removal the refusal test below shows
		// to be invalid. The instance was never set and is still null after the round trip.
		DatasetDef dataset = new DatasetDef();
		DefinitionDef definition = new DefinitionDef();
		definition.setId("d");
		definition.setTitle("D");
		definition.setDatasetType(DatasetTypeDef.CLIENT);
		dataset.setDefinition(definition);
		String written = CommonDatasetUtils.serializeDatasetDefinition(dataset);
		CommonDatasetUtils.validateDatasetDefinitionAgainstTheSchema(utf8(written));
		DatasetDef again = CommonDatasetUtils.parseDatasetDefinition(utf8(written));
		assertEquals(DatasetTypeDef.CLIENT, again.getDefinition().getDatasetType());
		assertNull(again.getInstance());
	}

	@Test
	public void invalidDefinitionsAreRefused() throws Exception {
		// Id, title and dataset type are each required, and the type and entry mode only take
		// known values. A document with no definition is invalid too.
		assertInvalid(DEFINITION.replace("<title>Households \u00e9t\u00e9</title>", ""));
		assertInvalid(DEFINITION.replace("<id>households</id>", ""));
		assertInvalid(DEFINITION.replace("<datasetType>SERVER</datasetType>", ""));
		assertInvalid(DEFINITION.replace("<datasetType>SERVER</datasetType>", "<datasetType>OTHER</datasetType>"));
		assertInvalid(DEFINITION.replace("<entryMode>SCAN</entryMode>", "<entryMode>TYPE</entryMode>"));
		assertInvalid("<dataset><instance/></dataset>");
		try {
			// An unclosed document fails to parse and is reported as E601.
			CommonDatasetUtils.parseDatasetDefinition(utf8("<dataset><definition>"));
			fail("parsed a broken document");
		} catch (DatasetException e) {
			assertEquals(ErrorCodes.E601, e.getErrorCodes());
		}
	}

	/**
	 * Passes only when validation throws SAXException with a non-empty message.
	 */
	private static void assertInvalid(String xml) throws Exception {
		try {
			CommonDatasetUtils.validateDatasetDefinitionAgainstTheSchema(utf8(xml));
			fail("valid: " + xml);
		} catch (SAXException e) {
			assertTrue(e.getMessage(), e.getMessage().length() > 0);
		}
	}
}

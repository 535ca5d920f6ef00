/*
 * Checks small stand-alone helpers: HTML cleaning for display, currency look-up and receipt
 * formatting, nested look-ups in GroupDataHolder, and code-to-enum look-ups that either throw or
 * return null for unknown codes.
 */
package com.torlatro.commons.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.torlatro.commons.datasets.DataLinkFormat;
import com.torlatro.commons.datasets.DatasetUpdateOrderAction;
import com.torlatro.commons.datasets.ErrorCodes;
import com.torlatro.commons.enums.Currency;
import com.torlatro.commons.utils.HTMLDisplayUtils;

import java.util.Collections;

import org.junit.Test;

public class SmallHelpersTest {

	@Test
	public void displayableHtml() {
		// Plain text gets <br/> for each newline, while text inside a paragraph keeps its newline.
		// Script elements, event-handler attributes and the javascript: prefix are removed; other
		// tags and attributes remain, and null gives an empty string.
		assertEquals("a<br/>b", HTMLDisplayUtils.getDisplayableHTML("a\nb<script>alert(1)</script>"));
		assertEquals("<p>a\nb</p>", HTMLDisplayUtils.getDisplayableHTML("<p>a\nb</p><SCRIPT src=x></ script>"));
		assertEquals("", HTMLDisplayUtils.getDisplayableHTML(null));
		assertEquals("<p>Hi <img src=\"a.png\"> <a href=\"alert(2)\">b</a></p>", HTMLDisplayUtils.getDisplayableHTML(
				"<p>Hi <img src=\"a.png\" onerror=\"alert(1)\"> <a href=\"javascript:alert(2)\">b</a></p><script>alert(3)"));
	}

	@Test
	public void currencies() {
		assertEquals(Currency.INR, Currency.fromSymbol("\u20b9"));
		// USD pads 1234.5 to two decimals, giving 1234.50. INR drops the fraction, so 12.9 becomes
		// 12 by truncation rather than rounding.
		assertEquals("1234.50", Currency.USD.formatAmountForReceipts("1234.5"));
		assertEquals("12", Currency.INR.formatAmountForReceipts(12.9f));
		try {
			// An unknown symbol throws IllegalStateException naming the symbol.
			Currency.fromSymbol("\u20ac");
			fail("unknown currency");
		} catch (IllegalStateException e) {
			assertEquals("Cannot identify \u20ac as a currency symbol", e.getMessage());
		}
	}

	@Test
	public void groupDataHolderFindsFieldsInNestedGroups() {
		GroupDataHolder data = new GroupDataHolder();
		data.addMultipleFields(Collections.singletonMap("a", "1"));
		// addSimpleGroup and addRepeatInstance return the new child holder, so the calls chain
		// into nested levels.
		data.addSimpleGroup("g").addSimpleGroup("h").addSimpleFormField("b", "2");
		data.addRepeatInstance("r").addSimpleFormField("c", "3");
		data.addRepeatInstance("r");
		// The look-up descends into plain groups, so b two levels down is found. It does not reach
		// into repeat instances, so c gives null, and a group name is not a field value.
		assertEquals("2", data.findSingleFieldValue("b"));
		assertNull(data.findSingleFieldValue("c"));
		assertNull(data.findSingleFieldValue("g"));
		assertEquals(2, ((RepeatedGroupDataHolder) data.get("r")).getInstances().size());
	}

	@Test
	public void lookUpsByCode() {
		// Action code -1 maps to RESET and an unknown code throws. The format and error-code
		// look-ups instead return a value or null.
		assertEquals(DatasetUpdateOrderAction.RESET, DatasetUpdateOrderAction.get(-1));
		try {
			DatasetUpdateOrderAction.get(2);
			fail("unknown action");
		} catch (IllegalArgumentException e) {
			assertEquals("Invalid update logic action", e.getMessage());
		}
		assertEquals(DataLinkFormat.LONG, DataLinkFormat.getByValue(1));
		assertEquals(DataLinkFormat.WIDE, DataLinkFormat.getByValue(7));
		assertEquals(ErrorCodes.E607, ErrorCodes.getByCode(607));
		assertNull(ErrorCodes.getByCode(700));
	}
}

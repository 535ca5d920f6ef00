/*
 * Tests how relevance conditions are written from a comparison, a field group and a second operand
 * that is either a literal value or another field reference. operate returns one condition string.
 * Conditions are joined with the operator strings of MultipleExpressionOperatorEnum, which include
 * their surrounding spaces.
 */
package com.torlatro.commons.relevancies;

import static com.torlatro.commons.relevancies.FieldGroupEnum.ALL_KNOWN_EXCEPT_CALCULATE_CALCULATE_HERE;
import static com.torlatro.commons.relevancies.FieldGroupEnum.CALCULATE_HERE_OR_UNKNOWN;
import static com.torlatro.commons.relevancies.FieldGroupEnum.NUMERIC;
import static com.torlatro.commons.relevancies.FieldGroupEnum.SELECT_MULTIPLE;
import static com.torlatro.commons.relevancies.FieldGroupEnum.SELECT_ONE;
import static com.torlatro.commons.relevancies.SecondOperandEnum.FIELD;
import static com.torlatro.commons.relevancies.SecondOperandEnum.VALUE;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FieldOperandEnumTest {

	@Test
	public void buildsARelevanceOfTwoConditionsJoinedByAll() {
		// GREATER on NUMERIC leaves 17 unquoted, and INCLUDES_SELECTION becomes selected() with
		// the value quoted.
		String first = FieldOperandEnum.GREATER.operate(NUMERIC, "${age}", "17", VALUE);
		String second = FieldOperandEnum.INCLUDES_SELECTION.operate(SELECT_MULTIPLE, "${fruits}", "apple", VALUE);
		assertEquals("${age} > 17 and selected(${fruits}, 'apple')",
				first + MultipleExpressionOperatorEnum.ALL.getOperatorString() + second);
		assertEquals(" or ", MultipleExpressionOperatorEnum.ANY.getOperatorString());
	}

	@Test
	public void valuesAreQuotedByFieldGroup() {
		// Quoting follows the field group: NUMERIC leaves values bare, the other known group
		// quotes even 5, and the FIELD operands here stay unquoted.
		assertEquals("${age} = 5", FieldOperandEnum.EQUAL.operate(NUMERIC, "${age}", "5", VALUE));
		assertEquals("${name} = 'Ana'",
				FieldOperandEnum.EQUAL.operate(ALL_KNOWN_EXCEPT_CALCULATE_CALCULATE_HERE, "${name}", "Ana", VALUE));
		assertEquals("${name} != '5'",
				FieldOperandEnum.NOT_EQUAL.operate(ALL_KNOWN_EXCEPT_CALCULATE_CALCULATE_HERE, "${name}", "5", VALUE));
		assertEquals("${a} = ${b}",
				FieldOperandEnum.EQUAL.operate(ALL_KNOWN_EXCEPT_CALCULATE_CALCULATE_HERE, "${a}", "${b}", FIELD));
	}

	@Test
	public void unknownFieldTypesQuoteAllButNumbers() {
		// For CALCULATE_HERE_OR_UNKNOWN, quoting depends on the value itself: -1.5 and 10 read as
		// numbers and stay bare, while yes, the empty string and 1a are quoted.
		assertEquals("${c} = -1.5", FieldOperandEnum.EQUAL.operate(CALCULATE_HERE_OR_UNKNOWN, "${c}", "-1.5", VALUE));
		assertEquals("${c} = 'yes'", FieldOperandEnum.EQUAL.operate(CALCULATE_HERE_OR_UNKNOWN, "${c}", "yes", VALUE));
		assertEquals("${c} != ''", FieldOperandEnum.NOT_EQUAL.operate(CALCULATE_HERE_OR_UNKNOWN, "${c}", "", VALUE));
		assertEquals("${c} > '1a'", FieldOperandEnum.GREATER.operate(CALCULATE_HERE_OR_UNKNOWN, "${c}", "1a", VALUE));
		assertEquals("${c} < 10", FieldOperandEnum.LESS.operate(CALCULATE_HERE_OR_UNKNOWN, "${c}", "10", VALUE));
	}

	@Test
	public void selectOneEqualityUsesSelected() {
		// SELECT_ONE equality becomes selected() instead of =, and the negated forms wrap it in
		// not().
		assertEquals("selected(${color}, 'red')", FieldOperandEnum.EQUAL.operate(SELECT_ONE, "${color}", "red", VALUE));
		assertEquals("not(selected(${color}, ${other}))",
				FieldOperandEnum.NOT_EQUAL.operate(SELECT_ONE, "${color}", "${other}", FIELD));
		assertEquals("not(selected(${fruits}, 'fig'))",
				FieldOperandEnum.NOT_INCLUDES_SELECTION.operate(SELECT_MULTIPLE, "${fruits}", "fig", VALUE));
	}

	@Test
	public void textComparisonsEscapeRegexAndMeasureLengths() {
		// BEGINS and ENDS become an anchored regex(). A literal has regex characters such as the
		// dot and parentheses escaped with a backslash, while a field operand is spliced into the
		// pattern with concat() and left unescaped. In the Java source each \\ stands for one
		// backslash in the result.
		assertEquals("regex(${code},'^a\\.b.*$')", FieldOperandEnum.BEGINS.operate(NUMERIC, "${code}", "a.b", VALUE));
		assertEquals("regex(${code},concat('^', ${p}, '.*$'))", FieldOperandEnum.BEGINS.operate(NUMERIC, "${code}", "${p}", FIELD));
		assertEquals("regex(${code},'^.*\\(x\\)$')", FieldOperandEnum.ENDS.operate(NUMERIC, "${code}", "(x)", VALUE));
		assertEquals("regex(${code},concat('^.*', ${s}, '$'))", FieldOperandEnum.ENDS.operate(NUMERIC, "${code}", "${s}", FIELD));
		// LONGER and SHORTER compare string-length() of both sides, quoting a literal and leaving
		// a field reference bare.
		assertEquals("string-length(${n}) > string-length('abc')",
				FieldOperandEnum.LONGER.operate(NUMERIC, "${n}", "abc", VALUE));
		assertEquals("string-length(${n}) < string-length(${m})",
				FieldOperandEnum.SHORTER.operate(NUMERIC, "${n}", "${m}", FIELD));
	}
}

/*
 * Exercises the helpers that build constraint expressions and check designer input. It covers how
 * operands are rendered and joined with AND, how field types are looked up, and the validators
 * that throw ValidationException. Each exception carries the message and the widget of the
 * offending text box. Refusals are checked through TextWrapper.assertRefused, which fails unless
 * the action throws with exactly the given message.
 */
package com.torlatro.commons.constraints;

import static com.torlatro.commons.expressions.TextWrapper.assertRefused;
import static com.torlatro.commons.expressions.TextWrapper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torlatro.commons.constraints.client.FieldType;
import com.torlatro.commons.constraints.client.OperandEnum;
import com.torlatro.commons.expressions.DataBindingUtils;
import com.torlatro.commons.expressions.TextWrapper;
import com.torlatro.commons.expressions.TextWrapper.Action;
import com.torlatro.commons.expressions.ValidationException;
import com.torlatro.commons.expressions.ValidationUtils;

import java.util.Collections;

import org.junit.Test;

public class ConstraintExpressionsTest {

    @Test
    public void buildsAConstraintOfTwoConditions() {
        // The blank string and the null in the array do not appear in the result, so only the two
        // conditions are joined with and and wrapped in parentheses. A single condition comes back
        // bare, and an empty list yields the fallback given as the second argument.
        String range = DataBindingUtils.createANDExpression(new String[] {
                OperandEnum.GREATER.operate(".", "0"), " ", null, OperandEnum.LESS.operate(".", "${max}") }, "true()");
        assertEquals("(. > 0 and . < ${max})", range);
        assertEquals(". != ${old}", DataBindingUtils.createANDExpression(new String[] {
                OperandEnum.DIFFERENT.operate(".", "${old}") }, "true()"));
        assertEquals("true()", DataBindingUtils.createANDExpression(Collections.<String>emptyList(), "true()"));
        assertEquals("string-length(.) = string-length(${code})", OperandEnum.SAME_LENGTH.operate(".", "${code}"));
        assertEquals("string-length(.) > string-length('ab')", OperandEnum.LONGER.operate(".", "'ab'"));
        // The opening bracket and ^ $ | ? * + each get a backslash, while the closing bracket and
        // the hyphen stay as they are. The escaped pattern is then single-quoted as the second
        // argument of regex.
        assertEquals("regex(.,'\\[a]\\^\\$\\|\\?\\*\\+-')", DataBindingUtils.regex(".",
                DataBindingUtils.inQuotes(DataBindingUtils.escapeIfNecessary("[a]^$|?*+-"))));
    }

    @Test
    public void fieldTypesAreFoundByTypeCodeAndLabel() {
        // Type codes 3 and 8 map to numeric and text, and an unknown code gives null. The label
        // look-up is case-sensitive, so lower-case text finds nothing.
        assertEquals(FieldType.NUMERIC, FieldType.getByTypeFilter(3));
        assertEquals(FieldType.TEXT, FieldType.getByTypeFilter(8));
        assertNull(FieldType.getByTypeFilter(10));
        assertEquals(FieldType.TEXT, FieldType.getByLabel("Text"));
        assertNull(FieldType.getByLabel("text"));
    }

    @Test
    public void validationsAcceptGoodInputAndRefuseBadInput() throws Exception {
        // Equal minimum and maximum pass. The length check passes although the raw text ' 12345 '
        // is seven characters long, so the surrounding spaces are not counted against the allowed
        // lengths 4 and 5. A blank box counts as no number.
        ValidationUtils.assertMinimumLessOrEqualToMaximum(text("2"), text("2"), "min > max");
        ValidationUtils.assertContainsPositiveInteger(text("3"), "positive");
        ValidationUtils.assertHasLength(text(" 12345 "), new int[] { 4, 5 }, "length");
        ValidationUtils.assertContainsNumberOrNothing(text(" "), "number");
        // Non-numeric text is not refused by the limit check; it yields null instead of a number.
        assertNull(ValidationUtils.assertIntegerIsLimited(text("x"), 1, 5, "limited"));
        // The CSV name check returns the name trimmed, lower-cased and without its extension.
        assertEquals("households", ValidationUtils.assertCsvName(text(" Households.csv"), "csv"));

        assertRefused("min > max", new Action() {
            public void run() throws ValidationException {
                // 2.5 is accepted as a maximum, so the comparison is not limited to integers; a
                // minimum of 3 above it is refused.
                ValidationUtils.assertMinimumLessOrEqualToMaximum(text("3"), text("2.5"), "min > max");
            }
        });
        // Both zero and a fraction fail the positive-integer check.
        assertRefused("positive", new Action() {
            public void run() throws ValidationException {
                ValidationUtils.assertContainsPositiveInteger(text("0"), "positive");
            }
        });
        assertRefused("positive", new Action() {
            public void run() throws ValidationException {
                ValidationUtils.assertContainsPositiveInteger(text("1.5"), "positive");
            }
        });
        assertRefused("length", new Action() {
            public void run() throws ValidationException {
                ValidationUtils.assertHasLength(text("123"), new int[] { 4, 5 }, "length");
            }
        });
        // A name that is only the extension is refused, whatever its case and surrounding spaces.
        assertRefused("csv", new Action() {
            public void run() throws ValidationException {
                ValidationUtils.assertCsvName(text(" .CSV "), "csv");
            }
        });
        assertRefused("limited", new Action() {
            public void run() throws ValidationException {
                ValidationUtils.assertIntegerIsLimited(text("0"), 1, 5, "limited");
            }
        });
    }

    @Test
    public void theRefusalNamesTheWidgetOfTheBadInput() {
        // The non-numeric maximum must be reported under its own widget name rather than the 'box'
        // widget of the minimum.
        try {
            ValidationUtils.assertMinimumLessOrEqualToMaximum(text("1"), new TextWrapper("maximum", "x"), "min > max");
        } catch (ValidationException e) {
            assertEquals("maximum", e.getElement());
            return;
        }
        // Reached only when no exception was thrown.
        throw new AssertionError("not refused");
    }
}

/*
 * Tests how Calculations builds XPath-style expression strings from TextWrapper inputs and how it
 * refuses bad input. text wraps a plain string, and assertRefused runs an Action and expects a
 * ValidationException carrying the given message. The cases cover the arithmetic operators,
 * counting, choice labels, pulldata with repeat positions, search filters and operand selection.
 */
package com.torlatro.commons.calculations;

import static com.torlatro.commons.expressions.TextWrapper.assertRefused;
import static com.torlatro.commons.expressions.TextWrapper.text;
import static org.junit.Assert.assertEquals;

import com.torlatro.commons.expressions.TextWrapper;
import com.torlatro.commons.expressions.TextWrapper.Action;
import com.torlatro.commons.expressions.ValidationException;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class CalculationsTest {

    @Test
    public void buildsTheExpressionsOfEachCalculationType() throws Exception {
        // Operands are joined by the operator with single spaces.
        assertEquals("${a} + 2", Calculations.addition("${a}", "2"));
        assertEquals("${a} - 2", Calculations.subtraction("${a}", "2"));
        assertEquals("${a} * 2", Calculations.multiplication("${a}", "2"));
        // Division uses the XPath div operator, not /.
        assertEquals("${a} div 2", Calculations.division("${a}", "2"));
        assertEquals("count(${members})", Calculations.count(text("members")));
        assertEquals("count-selected(${fruits})", Calculations.countSelected(text("fruits")));
        // The field name is also passed, quoted, as the second argument.
        assertEquals("jr:choice-name(${color}, '${color}')", Calculations.choiceOneLabel(text("color")));
        // The one-based position 3 becomes the zero-based 2 for selected-at.
        assertEquals("jr:choice-name(selected-at(${fruits}, 2), '${fruits}')",
                Calculations.choiceMultipleLabel(text("fruits"), text("3")));
        // An empty position falls back to the current position minus one.
        assertEquals("jr:choice-name(selected-at(${fruits}, position(..)-1), '${fruits}')",
                Calculations.choiceMultipleLabel(text("fruits"), text("")));
        // The file name is trimmed, lower-cased and stripped of .csv, so " Prices.CSV " becomes
        // 'prices'.
        assertEquals("pulldata('prices', 'cost', 'item', ${item})",
                Calculations.pullData(text(" Prices.CSV "), text("cost"), text("item"), text("item")));
        assertEquals("string-length(${name})", Calculations.stringLength(text("name")));
        // Empty operands are dropped wherever they sit.
        assertEquals("concat(${a}, ${b}, ${d})", Calculations.concatenate("${a}", "${b}", "", "${d}"));
        assertEquals("concat(${a}, ${b})", Calculations.concatenate("${a}", "${b}", "", ""));

        Map<String, String> repeated = new LinkedHashMap<String, String>();
        repeated.put("members", "1");
        // Each repeat name with its index is appended after the field reference.
        assertEquals("indexed-repeat(${age}, ${members}, 1)", Calculations.indexedRepeat("age", repeated));
    }

    @Test
    public void pullDataReplacesThePositionSeparatorByTheRepeatIndex() throws Exception {
        // Each # becomes string(index()) inside a concat. An empty part beside # is left out, so
        // "#size" yields two pieces.
        assertEquals("pulldata('plots', concat(string(index()), 'size'), concat('row', string(index())), ${key})",
                Calculations.pullData(text("plots"), text("#size"), text("row#"), text("key")));
        // plot#size splits into three pieces around the index.
        assertEquals("pulldata('plots', concat('plot', string(index()), 'size'), 'id', ${key})",
                Calculations.pullData(text("plots"), text("plot#size"), text("id"), text("key")));
    }

    @Test
    public void searchWithAndWithoutAFilter() throws Exception {
        // With the second argument true, only the file name is used, still without .csv, and the
        // filter arguments may be null.
        assertEquals("search('towns')", Calculations.search(text("towns.csv"), true, null, null, null, null, null));
        // The output order is mode, column, text, filter column, filter text; " name " is trimmed.
        assertEquals("search('towns', 'contains', 'name', ${q}, 'region', ${r})",
                Calculations.search(text("towns"), false, text(" name "), text("q"), "contains", text("region"), text("r")));
        // An empty filter column together with empty filter text drops the second pair.
        assertEquals("search('towns', 'contains', 'name', ${q})",
                Calculations.search(text("towns"), false, text("name"), text("q"), "contains", text(""), text("")));
    }

    @Test
    public void emptyOrBadInputIsRefusedWithItsMessage() {
        assertRefused(CalculationMessages.CALCULATION_EMPTY_FIELD, new Action() {
            public void run() throws ValidationException {
                Calculations.count(text(""));
            }
        });
        // ".csv" is empty once the extension is removed, so the file name counts as missing.
        assertRefused("Please fill in \"Name of .csv file\".", new Action() {
            public void run() throws ValidationException {
                Calculations.pullData(text(".csv"), text("cost"), text("item"), text("item"));
            }
        });
        assertRefused("Please fill in \"Column name to pull\".", new Action() {
            public void run() throws ValidationException {
                // A blank column counts as missing.
                Calculations.pullData(text("prices"), text("  "), text("item"), text("item"));
            }
        });
        assertRefused(CalculationMessages.CALCULATION_INVALID_POSITION_MESSAGE, new Action() {
            public void run() throws ValidationException {
                // 101 lies beyond the accepted positions.
                Calculations.choiceMultipleLabel(text("fruits"), text("101"));
            }
        });
        assertRefused(CalculationMessages.CALCULATION_INVALID_POSITION_MESSAGE, new Action() {
            public void run() throws ValidationException {
                // A position must be a number.
                Calculations.choiceMultipleLabel(text("fruits"), text("two"));
            }
        });
        assertRefused(CalculationMessages.CALCULATION_SEARCH_NO_FILTER_COLUMNS, new Action() {
            public void run() throws ValidationException {
                // Filter text without a filter column is refused, and the next case refuses the
                // reverse.
                Calculations.search(text("towns"), false, text("name"), text("q"), "contains", text(""), text("r"));
            }
        });
        assertRefused(CalculationMessages.CALCULATION_SEARCH_NO_FILTER_TEXT, new Action() {
            public void run() throws ValidationException {
                Calculations.search(text("towns"), false, text("name"), text("q"), "contains", text("region"), text(""));
            }
        });
    }

    @Test
    public void getOperandQuotesPlainValuesAndChecksNumbers() throws Exception {
        MutableCalculationOperand field = new MutableCalculationOperand("A field", true);
        MutableCalculationOperand value = new MutableCalculationOperand("A value", false);
        // Selecting PLAIN_VALUE picks the operand built with false.
        assertEquals(value, Calculations.getSelectedOperand("PLAIN_VALUE", Arrays.asList(field, value)));

        // A field operand gives a ${...} reference and ignores the value text.
        assertEquals("${age}", Calculations.getOperand(true, true, field, text("age"), text("")));
        // With the second argument true, a numeric value is kept bare; with it false, abc is
        // quoted.
        assertEquals("12", Calculations.getOperand(true, true, value, text(""), text("12")));
        assertEquals("'abc'", Calculations.getOperand(true, false, value, text(""), text("abc")));
        assertRefused(CalculationMessages.CALCULATION_NOT_NUMBERS, new Action() {
            public void run() throws ValidationException {
                // A value that is not a number is refused when the second argument is true.
                Calculations.getOperand(true, true, value, text(""), new TextWrapper("number", "abc"));
            }
        });
        assertRefused(CalculationMessages.CALCULATION_EMPTY_VALUE, new Action() {
            public void run() throws ValidationException {
                // An empty value is refused.
                Calculations.getOperand(true, true, value, text(""), text(""));
            }
        });
    }
}

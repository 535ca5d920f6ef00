/*
 * Turns user-entered widget text into form expressions for the calculation or appearance column.
 * Builders that take UIWrapper inputs first check them with ValidationUtils, which throws
 * ValidationException with a CalculationMessages text. They then assemble the result from
 * DataBindingUtils helpers: asVariable for field references and inQuotes for literal text. The
 * arithmetic builders take ready operand strings, which getOperand can produce from the operand
 * that getSelectedOperand finds. The class keeps no state, and every method is static and
 * independent.
 */
package com.torlatro.commons.calculations;

import com.torlatro.commons.expressions.DataBindingUtils;
import com.torlatro.commons.expressions.UIWrapper;
import com.torlatro.commons.expressions.ValidationException;
import com.torlatro.commons.expressions.ValidationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Calculations {

    /**
     * Marker in a pull-data column name that processWithPosition swaps for the repeat-group index.
     */
    private static final String POSITION_SEPARATOR = "#";

    public static String uuid() {

        return "uuid()";

    }

    /**
     * Generate a random number once
     */
    public static String randomOnce() {

        return "once(random())";

    }

    /**
     * Operands go in verbatim with no parentheses added, so addition("${a}", "2") gives ${a} + 2
     * and compound operands are not grouped.
     */
    public static String addition(String firstOperand, String secondOperand) {

        return firstOperand + " + " + secondOperand;

    }

    /**
     * The order is first minus second: subtraction("10", "${b}") yields 10 - ${b}.
     */
    public static String subtraction(String firstOperand, String secondOperand) {

        return firstOperand + " - " + secondOperand;

    }

    public static String multiplication(String firstOperand, String secondOperand) {

        return firstOperand + " * " + secondOperand;

    }

    public static String division(String firstOperand, String secondOperand) {

        // Division uses the word operator div, not a slash.
        return firstOperand + " div " + secondOperand;

    }

    public static String count(UIWrapper<?> group) throws ValidationException {

        // Rejects an empty group name before it becomes a variable reference inside the count
        // expression.
        ValidationUtils.assertHasAnyLength(group, CalculationMessages.CALCULATION_EMPTY_FIELD);

        return DataBindingUtils.count(DataBindingUtils.asVariable(group.getText()));

    }

    public static String currentPosition() {

        return "index()";

    }

    public static String countSelected(UIWrapper<?> selectMultipleField) throws ValidationException {

        ValidationUtils.assertHasAnyLength(selectMultipleField, CalculationMessages.CALCULATION_EMPTY_FIELD);

        return DataBindingUtils.countSelected(DataBindingUtils.asVariable(selectMultipleField.getText()));

    }

    public static String choiceOneLabel(UIWrapper<?> selectOneField) throws ValidationException {

        ValidationUtils.assertHasAnyLength(selectOneField, CalculationMessages.CALCULATION_EMPTY_FIELD);

        return DataBindingUtils.choiceOneLabel(DataBindingUtils.asVariable(selectOneField.getText()));

    }

    public static String choiceMultipleLabel(UIWrapper<?> selectMultipleField, UIWrapper<?> selectionNumberField)
            throws ValidationException {

        ValidationUtils.assertHasAnyLength(selectMultipleField, CalculationMessages.CALCULATION_EMPTY_FIELD);

        // The selection number is checked twice with the same message: first as an integer or
        // blank, then against the range 1 to 100. The Integer that the range check returns is what
        // goes into the expression.
        ValidationUtils.assertContainsIntegerOrNothing(selectionNumberField, CalculationMessages.CALCULATION_INVALID_POSITION_MESSAGE);

        Integer selectionNumber = ValidationUtils.assertIntegerIsLimited(selectionNumberField, 1, 100,
                CalculationMessages.CALCULATION_INVALID_POSITION_MESSAGE);

        return DataBindingUtils.choiceMultipleLabel(DataBindingUtils.asVariable(selectMultipleField.getText()), selectionNumber);

    }

    public static String pullData(UIWrapper<?> datasetNameTextField, UIWrapper<?> pullColumnNameTextField,
            UIWrapper<?> lookupColumnNameTextField, UIWrapper<?> lookupFieldTextField) throws ValidationException {

        // One message serves both the emptiness check and the CSV-name check. The expression uses
        // the name returned by assertCsvName, not the raw widget text.
        String message = CalculationMessages.CALCULATION_EMPTY_TEXT.replace(CalculationMessages.CALCULATION_FIELD_PLACEHOLDER, "Name of .csv file");
        ValidationUtils.assertHasNoEmptyText(datasetNameTextField, message);
        String datasetName = ValidationUtils.assertCsvName(datasetNameTextField, message);

        ValidationUtils.assertHasNoEmptyText(pullColumnNameTextField, CalculationMessages.CALCULATION_EMPTY_TEXT.replace(CalculationMessages.CALCULATION_FIELD_PLACEHOLDER,
                "Column name to pull"));

        ValidationUtils.assertHasNoEmptyText(lookupColumnNameTextField, CalculationMessages.CALCULATION_EMPTY_TEXT.replace(CalculationMessages.CALCULATION_FIELD_PLACEHOLDER,
                "Column name for row lookup"));

        ValidationUtils.assertHasNoEmptyText(lookupFieldTextField, CalculationMessages.CALCULATION_EMPTY_TEXT.replace(CalculationMessages.CALCULATION_FIELD_PLACEHOLDER,
                "Field to use for row lookup"));

        // The argument order is dataset, column to pull, lookup column, lookup field. Both column
        // names may carry the position marker, and the lookup field becomes a variable reference.
        return "pulldata"
                + "("
                + DataBindingUtils.inQuotes(datasetName)
                + ", "
                + processWithPosition(pullColumnNameTextField.getText())
                + ", "
                + processWithPosition(lookupColumnNameTextField.getText())
                + ", "
                + DataBindingUtils.asVariable(lookupFieldTextField.getText())
                + ")";

    }

    /**
     * Quotes the column name; if it contains the position separator, the separator is replaced
     * by the current repeat-group index in a concat() expression.
     */
    protected static String processWithPosition(String inputString) {

        // Without the marker, the name is simply quoted.
        if(!inputString.contains(POSITION_SEPARATOR)) {

            return DataBindingUtils.inQuotes(inputString);

        }
        List<String> iterationStrings = new ArrayList<String>();
        // Only the first # is replaced; any later # stays inside the quoted text. If the string is
        // only #, the first branch wins and gives the index followed by an empty quoted string.
        // For example, "plot#size" gives a concat of quoted plot, string(index()) and quoted size,
        // while "#size" and "plot#" put the index first and last.
        int separatorPosition = inputString.indexOf(POSITION_SEPARATOR);
        if(separatorPosition==0) {

            iterationStrings.add("string(index())");
            iterationStrings.add(DataBindingUtils.inQuotes(inputString.substring(1)));

        } else if (separatorPosition==(inputString.length()-1)){

            iterationStrings.add(DataBindingUtils.inQuotes(inputString.substring(0, inputString.length()-1)));
            iterationStrings.add("string(index())");

        } else {

            iterationStrings.add(DataBindingUtils.inQuotes(inputString.substring(0, separatorPosition)));
            iterationStrings.add("string(index())");
            iterationStrings.add(DataBindingUtils.inQuotes(inputString.substring(separatorPosition+ POSITION_SEPARATOR.length(), inputString.length())));

        }

        return DataBindingUtils.concatenate(iterationStrings.toArray(new String[iterationStrings.size()]));

    }

    public static String search(UIWrapper<?> datasetNameTextField,
                                boolean allDistinctChoices,
                                UIWrapper<?> searchColumnsTextField,
                                UIWrapper<?> searchTextField,
                                String searchType,
                                UIWrapper<?> valueFilterColumnNameTextField,
                                UIWrapper<?> valueFilterTextField) throws ValidationException {

        String message = CalculationMessages.CALCULATION_EMPTY_TEXT.replace(CalculationMessages.CALCULATION_FIELD_PLACEHOLDER, "Name of .csv file");
        ValidationUtils.assertHasNoEmptyText(datasetNameTextField, message);
        String datasetName = ValidationUtils.assertCsvName(datasetNameTextField, message);

        StringBuilder expressionBuilder = new StringBuilder();

        // With allDistinctChoices the expression stops after the dataset, and the search and
        // filter inputs are neither read nor checked. Otherwise the search type, columns and
        // search text follow in that order, and the search type is quoted exactly as given.
        expressionBuilder.append("search(").append(DataBindingUtils.inQuotes(datasetName));

        /** If all distinct choices were not requested, there must be a search expression **/
        if(!allDistinctChoices) {

            ValidationUtils.assertHasNoEmptyText(searchColumnsTextField, CalculationMessages.CALCULATION_SEARCH_NO_SEARCH_COLUMNS);

            ValidationUtils.assertHasNoEmptyText(searchTextField, CalculationMessages.CALCULATION_SEARCH_NO_SEARCH_TEXT);

            String searchColumns = searchColumnsTextField.getText().trim();
            String searchText = searchTextField.getText().trim();

            expressionBuilder.append(", ").append(DataBindingUtils.inQuotes(searchType));
            // All comma-separated column names go in as one quoted string.
            expressionBuilder.append(", ").append(DataBindingUtils.inQuotes(searchColumns));
            expressionBuilder.append(", ").append(DataBindingUtils.asVariable(searchText));

            String filterColumnName = valueFilterColumnNameTextField.getText().trim();
            String filterText = valueFilterTextField.getText().trim();
            // The filter pair must be both blank or both filled. Text without a column, or a
            // column without text, throws on the widget that lacks input, and only a full pair
            // appends the two extra arguments.
            if(filterColumnName.length()==0 && filterText.length()>0) {
                throw new ValidationException(CalculationMessages.CALCULATION_SEARCH_NO_FILTER_COLUMNS, valueFilterColumnNameTextField.getWidget());

            } else if (filterColumnName.length()>0 && filterText.length()==0) {
                throw new ValidationException(CalculationMessages.CALCULATION_SEARCH_NO_FILTER_TEXT, valueFilterTextField.getWidget());

            } else if (filterColumnName.length()>0) {

                expressionBuilder.append(", ").append(DataBindingUtils.inQuotes(filterColumnName));
                expressionBuilder.append(", ").append(DataBindingUtils.asVariable(filterText));

            }

        }

        expressionBuilder.append(")");

        return expressionBuilder.toString();

    }

    /**
     * This method does no validation and does not use asVariable: names are wrapped in ${}
     * directly, and each map value goes in verbatim after its field. The order follows the map's
     * iteration order. With group g and {f=1} the result is indexed-repeat(${g}, ${f}, 1), and an
     * empty map gives indexed-repeat(${g}).
     */
    public static String indexedRepeat(String groupName, Map<String,String> repeatedFields) {

        StringBuilder expressionBuilder = new StringBuilder("indexed-repeat(${"+groupName+"}");

        for(String fieldName: repeatedFields.keySet()) {

            expressionBuilder.append(", ${").append(fieldName).append("}, ");
            expressionBuilder.append(repeatedFields.get(fieldName));

        }

        expressionBuilder.append(")");

        return expressionBuilder.toString();

    }

    public static String concatenate(String first, String second, String third, String fourth) {

        // First and second always go in; third and fourth go in only when non-empty, so ("a", "b",
        // "", "d") joins a, b and d. Third and fourth must not be null because their length is
        // read.
        if(third.length()>0 && fourth.length()>0) {
            return DataBindingUtils.concatenate(first, second, third, fourth);
        } else if(third.length()>0 && fourth.length()==0) {
            return DataBindingUtils.concatenate(first, second, third);
        } else if(third.length()==0 && fourth.length()>0) {
            return DataBindingUtils.concatenate(first, second, fourth);
        } else {
            return DataBindingUtils.concatenate(first, second);
        }

    }

    public static String stringLength(UIWrapper<?> field) throws ValidationException {

        ValidationUtils.assertHasAnyLength(field, CalculationMessages.CALCULATION_EMPTY_FIELD);

        return DataBindingUtils.stringLength(DataBindingUtils.asVariable(field.getText()));

    }

    public static CalculationOperand getSelectedOperand(String selectedValue, List<? extends CalculationOperand> operands) {

        // Linear scan that returns the first operand whose value equals selectedValue. It returns
        // null when nothing matches, including when selectedValue is null, and getOperand
        // dereferences its operand without a null check.
        for(CalculationOperand operand: operands) {
            if(operand.getValue().equals(selectedValue)) {
                return operand;
            }
        }

        return null;

    }

    public static String getOperand(boolean applyDefaultValidations, boolean assertNumberForFieldReferences, CalculationOperand selectedOperand,
            UIWrapper<?> form, UIWrapper<?> plainValue) throws ValidationException {

        // Complex operands read the form widget and plain operands read the plain-value widget;
        // the other widget is ignored. With applyDefaultValidations off, a blank input yields an
        // empty string instead of throwing.
        if(selectedOperand.isComplexValue()) {
            if(applyDefaultValidations) {
                ValidationUtils.assertHasAnyLength(form, CalculationMessages.CALCULATION_EMPTY_FIELD);
            }

            return form.getText().length()>0? DataBindingUtils.asVariable(form.getText()) : "";

        } else {
            if(applyDefaultValidations) {
                ValidationUtils.assertHasAnyLength(plainValue, CalculationMessages.CALCULATION_EMPTY_VALUE);
            }
            // With assertNumberForFieldReferences set, the plain text passes
            // assertContainsNumberOrNothing and is returned unquoted, so 5 stays 5. Without it,
            // the text is quoted as a string literal, and a blank input gives an empty string.
            if(assertNumberForFieldReferences) {
                ValidationUtils.assertContainsNumberOrNothing(plainValue, CalculationMessages.CALCULATION_NOT_NUMBERS);
            }

            return assertNumberForFieldReferences? plainValue.getText() : plainValue.getText().length()>0? DataBindingUtils.inQuotes(plainValue.getText()) : "";

        }

    }


}

package com.torlatro.commons.relevancies;

/*
* contains some text messages and labels
* */
public final class RelevanceMessages {

	/*
	 * Builder
	 * */

	public static final String BUILDER_WINDOW_TITLE = "RELEVANCE BUILDER"; // builder window title
	public static final String BUILDER_WINDOW_SUBTITLE = "A field will only display when it is deemed \"relevant\". Use the + and \u2013 buttons below to add and remove conditions."; // builder window subtitle

	/*
	 * Resultant Expression Window
	 * */

	public static final String RESULT_POPUP_TITLE = "RELEVANCE EXPRESSION"; // result expression popup window title
	/**
	 * Contains HTML markup, so it must be shown by a component that renders HTML.
	 */
	public static final String RESULT_POPUP_SUBTITLE = "Copy and paste (ctrl+c or cmd+c) this expression into the <strong>relevance</strong> column for the appropriate field."; // result expression popup window subtitle

	/*
	 * multiple conditions
	 * */

	public static final String MULTIPLE_CONDITIONS_LABEL_PREFIX = "Field is relevant if"; // prefix for multi-conditions panel label
	public static final String MULTIPLE_CONDITIONS_LABEL_SUFFIX = "of the following conditions are true:"; // suffix for multi-conditions panel label

	/**
	 * Same text as the labels of MultipleExpressionOperatorEnum ANY and ALL; change both together.
	 */
	public static final String MULTIPLE_CONDITIONS_ANY = "any"; // label of the element containing *split by or*
	public static final String MULTIPLE_CONDITIONS_ALL = "all"; // label of the element containing *split by and*

	/*
	 * relevance operator labels
	 * */

	public static final String FORM_EXPRESSION_IS_EQUAL_TO = "is equal to";
	/**
	 * These strings are the labels of FieldOperandEnum; editing them changes what its toString
	 * returns.
	 */
	public static final String FORM_EXPRESSION_IS_NOT_EQUAL_TO = "is not equal to";
	public static final String FORM_EXPRESSION_IS_GREATER_THAN = "is greater than";
	public static final String FORM_EXPRESSION_IS_LESS_THAN = "is less than";
	public static final String FORM_EXPRESSION_BEGINS_WITH = "begins with";
	public static final String FORM_EXPRESSION_ENDS_WITH = "ends with";
	public static final String FORM_EXPRESSION_IS_LONGER_THAN = "is longer than";
	public static final String FORM_EXPRESSION_IS_SHORTER_THAN = "is shorter than";
	public static final String FORM_EXPRESSION_INCLUDES_THE_SELECTION = "includes";
	public static final String FORM_EXPRESSION_DOES_NOT_INCLUDE_THE_SELECTION = "does not include";
	/**
	 * Labels of SecondOperandEnum FIELD and VALUE.
	 */
	public static final String FORM_EXPRESSION_THE_FIELD = "the field";
	public static final String FORM_EXPRESSION_THE_VALUE = "the value";

	public static final String NUMERIC_VALUE_NOT_SELECTED = "Please enter a numeric value for comparison.";

}

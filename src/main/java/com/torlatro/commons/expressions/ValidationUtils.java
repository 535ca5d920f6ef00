/*
 * Each check reads a UIWrapper's text and applies one rule. On failure it throws
 * ValidationException carrying the wrapper's widget, so the UI can point at the offending control;
 * the message is usually the caller's. Passing checks return normally, and two of them also return
 * the value they parsed.
 */
package com.torlatro.commons.expressions;

/**
 * Helper class to validate UI elements which only have getText() method
 *
 */
public final class ValidationUtils {

  /**
   * Stripped by assertCsvName after the name is lower-cased, so ".CSV" matches too.
   */
  private static final String CSV = ".csv";

  /**
   * Fails on empty or whitespace-only text.
   */
  public static void assertHasNoEmptyText(UIWrapper wrapper, String errorMsg) throws ValidationException

  {
    String text = wrapper.getText();
    if (text.trim().length() == 0) {
      throw new ValidationException(errorMsg, wrapper.getWidget());
    }
  }

  /**
   * Unlike assertHasNoEmptyText, whitespace counts here, so " " passes and only "" fails.
   */
  public static void assertHasAnyLength(UIWrapper wrapper, String errorMsg) throws ValidationException

  {
    String text = wrapper.getText();
    if (text.length() == 0) {
      throw new ValidationException(errorMsg, wrapper.getWidget());
    }
  }

  /**
   * Passes when the trimmed length equals any listed value; for example, {2, 3} accepts " ab ". An
   * empty array always throws.
   */
  public static void assertHasLength(UIWrapper wrapper, int[] allowedLengths, String errorMsg)
      throws ValidationException {
    String text = wrapper.getText();
    for (int i : allowedLengths) {
      if (text.trim().length() == i) {
        return;
      }
    }
    throw new ValidationException(errorMsg, wrapper.getWidget());
  }

  public static void assertContainsNumberOrNothing(
      UIWrapper wrapper,
      String errorMessage) throws ValidationException {
    // Passes null text, so the wrapper's own text is checked.
    assertContainsNumberOrNothing(wrapper, null, errorMessage);
  }

  public static void assertContainsNumberOrNothing(
      UIWrapper wrapper,
      String text, String errorMessage) throws ValidationException {
    // Explicit text, when given, is checked in place of the wrapper's text, but errors still point
    // at the wrapper's widget.
    text = text != null ? text : wrapper.getText();
    // Blank input is allowed. Otherwise Double.parseDouble decides, and it also accepts forms such
    // as "1e3" and surrounding whitespace.
    if (text.trim().length() == 0) {
      return;
    }
    try {
      Double.parseDouble(text);
    } catch (NumberFormatException e) {
      throw new ValidationException(errorMessage, wrapper.getWidget());
    }
  }

  public static void assertContainsIntegerOrNothing(
      UIWrapper wrapper,
      String errorMessage) throws ValidationException {
    String text = wrapper.getText();
    if (text.trim().length() == 0) {
      return;
    }
    try {
      // Integer.parseInt does not trim, so " 5 " fails here even though the blank check trims.
      // Values outside the int range also fail.
      Integer.parseInt(text);
    } catch (NumberFormatException e) {
      throw new ValidationException(errorMessage, wrapper.getWidget());
    }
  }

  // Returns null when the text is not an integer; throws if it is outside [min, max].
  public static Integer assertIntegerIsLimited(UIWrapper wrapper, int min, int max, String errorMessage)
      throws ValidationException {
    Integer val = null;

    try {
      val = Integer.parseInt(wrapper.getText());
      // The range is inclusive: with min 1 and max 10, 10 passes and 11 throws.
      if (val < min || val > max) {
        throw new ValidationException(errorMessage, wrapper.getWidget());
      }
    } catch (NumberFormatException e) {
    }

    // Returns null when parsing failed, including for empty text. Callers that must reject
    // non-integers need a separate format check.
    return val;
  }

  public static void assertContainsPositiveInteger(
      UIWrapper wrapper,
      String errorMessage) throws ValidationException {
    String text = wrapper.getText();
    try {
      int number = Integer.parseInt(text);
      // Zero, negative numbers, non-integers and empty text all throw.
      if (number <= 0) {
        throw new ValidationException(errorMessage, wrapper.getWidget());
      }
    } catch (NumberFormatException e) {
      throw new ValidationException(errorMessage, wrapper.getWidget());
    }
  }

  public static void assertMinimumLessOrEqualToMaximum(
      UIWrapper minWrapper,
      UIWrapper maxWrapper,
      String errorMessage) throws ValidationException {
    double minimum;

    try {
      String minimumStr = minWrapper.getText();
      minimum = Double.parseDouble(minimumStr);
    } catch (NumberFormatException e) {
      // A parse failure reports the NumberFormatException's own message, not errorMessage, and
      // points at the field that failed.
      throw new ValidationException(e.getMessage(), minWrapper.getWidget());
    }

    double maximum;
    try {
      String maximumStr = maxWrapper.getText();
      maximum = Double.parseDouble(maximumStr);
    } catch (NumberFormatException e) {
      throw new ValidationException(e.getMessage(), maxWrapper.getWidget());
    }

    // Equal values pass. Only a maximum strictly below the minimum fails, and the error is
    // reported on the maximum's widget.
    if (maximum < minimum) {
      throw new ValidationException(errorMessage, maxWrapper.getWidget());
    }
  }

  /**
   * Trims and lower-cases the entered name and strips a trailing ".csv" extension. Fails if
   * nothing is left after removing the extension.
   *
   * @param wrapper
   * @param errorMessage
   * @return The sanitized CSV name entered by the user
   * @throws ValidationException
   */
  public static String assertCsvName(UIWrapper<?> wrapper, String errorMessage)
      throws ValidationException {
    String name = wrapper.getText().trim().toLowerCase();
    if (name.endsWith(CSV)) {
      // lastIndexOf removes only the final ".csv", so "a.csv.csv" becomes "a.csv". An empty name
      // without the extension is returned unchanged.
      name = name.substring(0, name.lastIndexOf(CSV));
      if (name.length() == 0) {
        throw new ValidationException(errorMessage, wrapper.getWidget());
      }
    }
    return name;
  }
}

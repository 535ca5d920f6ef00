/*
 * Builds XPath expression strings for XForms constraints and calculations by plain string
 * concatenation, and keeps no state. The helpers compose: for example,
 * stringLength(asVariable("age")) gives string-length(${age}), and wrapping that in not(...) gives
 * not(string-length(${age})). createANDExpression joins finished conditions. escapeIfNecessary
 * prepares literal text for use inside a regex pattern.
 */
package com.torlatro.commons.expressions;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for building XPath expressions used when authoring XForms constraints and calculate
 * fields.
 */
public class DataBindingUtils {

  public static String asVariable(String name) {
    return "${" + name + "}";
  }

  public static String inQuotes(String str) {
    return "'" + str + "'";
  }

  public static String stringLength(String text) {
    return "string-length(" + text + ")";
  }

  public static String countSelected(String text) {
    return "count-selected(" + text + ")";
  }

  public static String count(String text) {
    return "count(" + text + ")";
  }

  public static String regex(String text1, String regex) {
    return "regex(" + text1 + "," + regex + ")";
  }

  public static String not(String text) {
    return "not(" + text + ")";
  }

  /**
   * Characters that escapeIfNecessary prefixes with a backslash: [ \ ^ $ . | ? * + ( ). For
   * example, "a.b" becomes "a\.b".
   */
  public static final String MUST_BE_ESCAPED_CHARS_FOR_REGEX = "[\\^$.|?*+()";

  public static String escapeIfNecessary(String text) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (MUST_BE_ESCAPED_CHARS_FOR_REGEX.contains(String.valueOf(c))) {
        sb.append("\\").append(c);
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Joins the arguments with ", " inside concat(...). With no arguments it returns "concat()".
   */
  public static String concatenate(String... varargs) {
    StringBuilder sb = new StringBuilder();
    sb.append("concat(");
    for (int i = 0; i < varargs.length; i++) {
      if (i == 0) {
        sb.append(varargs[i]);
      } else {
        sb.append(", ");
        sb.append(varargs[i]);
      }
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Drops null and blank entries before delegating. For example, {"a", null, " "} yields just "a",
   * with no parentheses.
   */
  public static String createANDExpression(String[] constraints, String defaultExpression) {
    List<String> list = new ArrayList<String>();

    for (String constraint : constraints) {
      if (constraint != null && ! constraint.trim().equals("")) {
        list.add(constraint);
      }
    }
    return createANDExpression(list, defaultExpression);
  }

  /**
   * Joins the items with " and " and adds parentheses only when there are two or more items, so
   * [x, y] gives "(x and y)". A null or empty list returns defaultExpression. This overload does
   * not filter blank entries.
   */
  public static String createANDExpression(List<String> constraintList, String defaultExpression) {
    if (constraintList != null && constraintList.size() != 0) {
      StringBuilder strBuilder = new StringBuilder();
      for (String constraint : constraintList) {
        if (strBuilder.length() == 0) {
          strBuilder.append(constraint);
        } else {
          strBuilder.append(" and ");
          strBuilder.append(constraint);
        }
      }

      String output = strBuilder.toString();
      if (constraintList.size() > 1) {
        output = "(" + output + ")";
      }
      return output;
    }
    return defaultExpression;
  }

  /**
   * The name is used both as the value and, quoted, as the second argument. With ${q} this gives
   * jr:choice-name(${q}, '${q}').
   */
  public static String choiceOneLabel(String variableName) {
    return "jr:choice-name(" + variableName + ", '" + variableName + "')";
  }

  /**
   * A null number emits position(..)-1, so the index is worked out when the expression is
   * evaluated. Otherwise the 1-based number is shifted to 0-based for selected-at, so 3 gives
   * selected-at(${x}, 2).
   */
  public static String choiceMultipleLabel(String variableName,
      Integer number) {
    String position;
    if (number == null) {
      position = "position(..)-1";
    } else {
      position = String.valueOf(number - 1);
    }
    return "jr:choice-name(selected-at(" + variableName + ", " + position + "), '" + variableName
        + "')";
  }
}

/*
 * Holds a shared prompt shown when no field name was entered.
 */
package com.torlatro.commons.expressions;

public final class CommonMessages {
  public static final String FIELD_NOT_SELECTED = "Please enter a field name before continuing.";
}

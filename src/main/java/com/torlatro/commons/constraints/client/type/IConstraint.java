package com.torlatro.commons.constraints.client.type;

import com.torlatro.commons.expressions.ValidationException;

/**
 * Interface for frontend controllers of constraints.
 */
public interface IConstraint {

  /**
   * Indicates whether this constraint control can build a valid constraint.
   *
   * @return {@code true} if the necessary info (e.g. constraint text) was provided correctly,
   *         {@code false} if the fields are still missing info.
   */
  boolean buildsConstraint();

  /**
   * @return The XPath expression for this constraint.
   * @throws ValidationException if any required field is {@code null} or empty, or if a value could
   *         not be processed.
   */
  String getConstraintText() throws ValidationException;

  /**
   * @return The text for displaying an error message when constraint is violated
   * @throws ValidationException if any required field is {@code null} or empty, or if a value could
   *         not be processed.
   */
  String getConstraintViolationText() throws ValidationException;

  /**
   * @return Additional information that can be provided to the user for a constraint.
   */
  String getAdditionalNotes();
}

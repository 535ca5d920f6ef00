package com.torlatro.commons.expressions;

/**
 * Exception that tries to expose the invalid widget
 *
 */
public class ValidationException extends Exception {

  /**
   * May be null; getElement hands it back so callers can point the user at the input that failed.
   */
  private Object element = null;

  /**
   * @param msg
   * @param element the element that creates this {@link ValidationException}.
   */
  public ValidationException(String msg, Object element) {
    super(msg);
    this.element = element;
  }

  /**
   * @return The element that created this {@link ValidationException}
   */
  public Object getElement() {
    return element;
  }
}

/*
 * Gives validators a widget's text, plus the widget to attach to errors.
 */
package com.torlatro.commons.expressions;

public interface UIWrapper<T> {
  String getText();

  T getWidget();
}

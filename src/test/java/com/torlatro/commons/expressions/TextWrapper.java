package com.torlatro.commons.expressions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * A text box of the designer, as the tests hand it in: its widget is its own name.
 */
public class TextWrapper implements UIWrapper<String> {

  private final String widget;
  private final String text;

  public TextWrapper(String widget, String text) {
    this.widget = widget;
    this.text = text;
  }

  /**
   * A wrapper built from text alone always has the widget "box".
   */
  public static TextWrapper text(String text) {
    return new TextWrapper("box", text);
  }

  @Override
  public String getText() {
    return text;
  }

  @Override
  public String getWidget() {
    return widget;
  }

  public interface Action {
    void run() throws ValidationException;
  }

  /**
   * Fails unless the action is refused with the message.
   */
  public static void assertRefused(String message, Action action) {
    try {
      action.run();
      fail("expected: " + message);
    } catch (ValidationException e) {
      assertEquals(message, e.getMessage());
    }
  }
}

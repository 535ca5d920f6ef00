package com.torlatro.commons.forms;

import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.IFormElement;
import org.javarosa.core.model.SelectChoice;

/**
 * Retrieves the caption texts of questions and choices of a form.
 */
public interface CaptionRetriever {

  /**
   * Return text of caption.
   */
  String getQuestionText(FormDef form, IFormElement element);

  /**
   * Return text of choice.
   */
  String getChoiceText(FormDef form, SelectChoice selectChoice);
}

/*
 * Lists a form's fields as T values from three flags, optionally using a LanguageSelector to
 * choose the caption language.
 */
package com.torlatro.commons.forms;

import java.util.List;

public interface FormFieldRetriever<T> {

  List<T> retrieveFields(boolean goDeep, boolean addGeopoint, boolean addGeopointParts);

  List<T> retrieveFields(boolean goDeep, boolean addGeopoint, boolean addGeopointParts,
      LanguageSelector languageSelector);
}

/*
 * Concrete retriever that produces FormField values. Its constructors pass the two options through
 * to the base class, leaving unspecified ones false. Both factory hooks forward their metadata
 * arguments to the FormField constructor that takes either a name list or a single joined name.
 * Traversal, maps and language handling all come from the base class.
 */
package com.torlatro.commons.forms;

import com.torlatro.commons.forms.client.FormField;

import java.util.List;
import java.util.Map;

import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.instance.AbstractTreeElement;
import org.javarosa.core.model.instance.TreeElement;

/**
 * Binds T to FormField, so retrieveFields returns a List of FormField.
 */
public class FormFieldRetrieverImpl extends FormFieldRetrieverBase<FormField> implements
    FormFieldRetriever<FormField> {

  public FormFieldRetrieverImpl(FormDef formDef, TreeElement submissionElement) {
    super(formDef, submissionElement);
  }

  public FormFieldRetrieverImpl(FormDef formDef, TreeElement submissionElement,
      boolean fetchGroupNameForRepeatedFields) {
    // Repeated-field naming is taken as given, and simple groups stay off.
    super(formDef, submissionElement, fetchGroupNameForRepeatedFields, false);
  }

  public FormFieldRetrieverImpl(FormDef formDef, TreeElement submissionElement,
      boolean fetchGroupNameForRepeatedFields, boolean fetchSimpleGroups) {
    super(formDef, submissionElement, fetchGroupNameForRepeatedFields, fetchSimpleGroups);
  }

  @Override
  protected FormField createFormField(TreeElement templateElement, AbstractTreeElement parent,
      List<String> allNames, int dataType, int controlType, String caption, String constraint,
      boolean required, boolean isNote, boolean repeat, boolean isInsideRepeat, int depth,
      Map<String, String> choices, boolean primary, boolean publishable, String appearance,
      boolean hasPreload) {
    // The names stay a list, one entry per path level, in the outermost-first order built by
    // getAllNames.
    return new FormField(allNames, dataType, controlType, caption, constraint, required, isNote,
        repeat, isInsideRepeat, depth, choices, primary, publishable, appearance, hasPreload);
  }

  @Override
  protected FormField createFormField(TreeElement child, AbstractTreeElement parent,
      String fullName, int dataType, int controlType, String caption, String constraint,
      boolean required, boolean isNote, boolean repeat, boolean isInsideRepeat, int depth,
      Map<String, String> choices, boolean primary, boolean publishable, String appearance,
      boolean hasPreload) {
    // Takes an already joined name, such as one from getFullName. The base walk itself only calls
    // the list form.
    return new FormField(fullName, dataType, controlType, caption, constraint, required, isNote,
        repeat, isInsideRepeat, depth, choices, primary, publishable, appearance, hasPreload);
  }

}

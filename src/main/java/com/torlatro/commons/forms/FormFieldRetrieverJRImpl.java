/*
 * Builds JRFormField objects for a JavaRosa form definition and its root tree element, on top of a
 * shared retrieval base class. The constructors only hand the form, the root and the group-related
 * flags to that base class. The two factory overrides are the hook the base class calls for each
 * field it finds, so every field produced here also keeps its own tree element and that element's
 * parent.
 */
package com.torlatro.commons.forms;

import java.util.List;
import java.util.Map;

import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.instance.AbstractTreeElement;
import org.javarosa.core.model.instance.TreeElement;

public class FormFieldRetrieverJRImpl extends
		FormFieldRetrieverBase<JRFormField> implements
		FormFieldRetriever<JRFormField> {

	public FormFieldRetrieverJRImpl(FormDef formDef, TreeElement rootElement) {
		super(formDef, rootElement);
	}

	public FormFieldRetrieverJRImpl(FormDef formDef, TreeElement rootElement,
			boolean fetchGroupNamesForRepeatedFields) {
		// The simple-groups flag is fixed to false here, so only the four-argument constructor can
		// turn it on.
		super(formDef, rootElement, fetchGroupNamesForRepeatedFields, false);
	}

	public FormFieldRetrieverJRImpl(FormDef formDef, TreeElement rootElement,
			boolean fetchGroupNamesForRepeatedFields, boolean fetchSimpleGroups) {
		super(formDef, rootElement, fetchGroupNamesForRepeatedFields, fetchSimpleGroups);
	}

	/**
	 * Create a new FormField instance with a single-text-based name.
	 */
	@Override
	protected JRFormField createFormField(TreeElement current,
			AbstractTreeElement parent, String name, int type, int control,
			String caption, String constraint, boolean required, boolean note,
			boolean repeatGroupField, boolean repeatedField,
			int repeatGroupCount, Map<String, String> choices,
			boolean exportable, boolean publishable, String appearance,
			boolean metadataField) {
		// Single-name form: JRFormField wraps the name in a one-element list, so its long and
		// short names are the same.
		return new JRFormField(current, parent, name, type, control, caption,
				constraint, required, note, repeatGroupField, repeatedField,
				repeatGroupCount, choices, exportable, publishable, appearance,
				metadataField);
	}

	/**
	 * Create a new FormField instance with a list of text-based names.
	 */
	@Override
	protected JRFormField createFormField(TreeElement current,
			AbstractTreeElement parent, List<String> names, int type,
			int control, String caption, String constraint, boolean required,
			boolean note, boolean repeatGroupField, boolean repeatedField,
			int repeatGroupCount, Map<String, String> choices,
			boolean exportable, boolean publishable, String appearance,
			boolean metadataField) {
		// List form: the long name becomes the names joined by hyphens, e.g. [grp, age] gives
		// "grp-age", and the short name is the last entry, "age".
		return new JRFormField(current, parent, names, type, control, caption,
				constraint, required, note, repeatGroupField, repeatedField,
				repeatGroupCount, choices, exportable, publishable, appearance,
				metadataField);
	}

}

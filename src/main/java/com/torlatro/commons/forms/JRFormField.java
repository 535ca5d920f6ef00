package com.torlatro.commons.forms;

import com.torlatro.commons.forms.client.FormField;

import java.util.List;
import java.util.Map;

import org.javarosa.core.model.instance.AbstractTreeElement;
import org.javarosa.core.model.instance.TreeElement;

/**
 * This class represents a form-field, as laid out in a JR form file (loaded by
 * the JavaRosa library to memory).
 * 
 */
public class JRFormField extends FormField {

	/**
	 * Neither setter checks for null, so callers of getCurrent and getParent must allow for null.
	 */
	private TreeElement current;
	private AbstractTreeElement parent;

	/**
	 * Wraps the single name via createSingletonList and delegates to the list constructor, so both
	 * constructors set up the field the same way.
	 */
	public JRFormField(TreeElement current, AbstractTreeElement parent,
			String name, int type, int control, String caption,
			String constraint, boolean required, boolean note,
			boolean repeatGroupField, boolean repeatedField,
			int repeatGroupCount, Map<String, String> choices,
			boolean exportable, boolean publishable, String appearance,
			boolean metadataField) {
		this(current, parent, createSingletonList(name), type, control,
				caption, constraint, required, note, repeatGroupField,
				repeatedField, repeatGroupCount, choices, exportable,
				publishable, appearance, metadataField);
	}

	public JRFormField(TreeElement current, AbstractTreeElement parent,
			List<String> names, int type, int control, String caption,
			String constraint, boolean required, boolean note,
			boolean repeatGroupField, boolean repeatedField,
			int repeatGroupCount, Map<String, String> choices,
			boolean exportable, boolean publishable, String appearance,
			boolean metadataField) {
		super(names, type, control, caption, constraint, required, note,
				repeatGroupField, repeatedField, repeatGroupCount, choices,
				exportable, publishable, appearance, metadataField);

		// These fields are assigned only after the FormField constructor has run, so anything that
		// constructor triggers sees current and parent as null.
		setCurrent(current);
		setParent(parent);
	}

	/** Gets the current tree element that this form field represents. */
	public TreeElement getCurrent() {
		return current;
	}

	/** Sets the current tree element that this form field represents. */
	public void setCurrent(TreeElement current) {
		this.current = current;
	}

	/** Gets the parent of the tree element that this form field represents. */
	public AbstractTreeElement getParent() {
		return parent;
	}

	/** Sets the parent of the tree element that this form field represents. */
	public void setParent(AbstractTreeElement parent) {
		this.parent = parent;
	}

}

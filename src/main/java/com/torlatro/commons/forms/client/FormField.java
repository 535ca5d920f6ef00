package com.torlatro.commons.forms.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class represents a form field.
 * 
 */
public class FormField implements Serializable {

	private static final long serialVersionUID = 7722815881455678467L;

	/**
	 * Stata names are cut to this length. A 40-character name keeps its first 32 characters.
	 */
	private static final int MAX_STATA_FIELD_LEN = 32;

	private List<String> names;

	private int type;
	private int control;
	private String caption;
	private String constraint = "";
	private String longName = "";
	private boolean isMetadataField = false;
	private boolean isRequired;
	private boolean isNote;
	private boolean isRepeatGroupField;
	private boolean isRepeatedField;
	private int repeatGroupCount;
	private Map<String, String> choices;

	/**
	 * Indicates whether this form field is determined to be exportable.
	 * Usually, metadata fields are not exportable (e.g. formId, timeStart,
	 * etc.).
	 */
	private boolean exportable = true;

	/**
	 * Indicates whether this form field is considered by the client app author
	 * as publishable. This is the opposite of being private, in the sense that
	 * publishable means that the field should normally be allowed to be
	 * exported out of the host survey-management system without strict
	 * precautions, complications, or the need to implement more advanced
	 * measures such as setting up a Dexter data-exchange endpoint. This
	 * distinction becomes relevant when considering to exclude some
	 * potentially-sensitive fields such as GPS, subscriberid, etc.
	 * 
	 * Metadata fields are always considered publishable.
	 */
	private boolean publishable = false;

	/**
	 * Contains space-separated raw value(s) of the appearance specified in the
	 * original form for a specific form field, or an empty string if none such
	 * appearances are specified.
	 */
	private String appearance = "";

	/**
	 * names stay null here, so longName keeps its initial "".
	 */
	public FormField() {
		this.setConstraint("");
		this.setMetadataField(false);
	}

	public FormField(String name, int type, int control,
			boolean isMetadataField) {
		this(name, type, control);
		setMetadataField(isMetadataField);

		// Metadata fields are forced publishable. Other fields keep the default false.
		if (isMetadataField) {
			this.setPublishable(true);
		}
	}

	/**
	 * this() runs first, so the constraint and metadata defaults are in place before the name is
	 * set.
	 */
	public FormField(String name, int type, int control) {
		this();
		this.setNames(createSingletonList(name));
		this.setType(type);
		this.setControl(control);
	}

	public FormField(String name, int type, int control, String caption,
			String constraint, boolean required, boolean note,
			boolean isRepeatGroupField, boolean isRepeatedField,
			int repeatGroupCount, Map<String, String> choices,
			boolean exportable, boolean publishable, String appearance,
			boolean metadataField) {
		this(createSingletonList(name), type, control, caption, constraint,
				required, note, isRepeatGroupField, isRepeatedField,
				repeatGroupCount, choices, exportable, publishable, appearance,
				metadataField);

	}

	public FormField(List<String> names, int type, int control, String caption,
			String constraint, boolean required, boolean note,
			boolean isRepeatGroupField, boolean isRepeatedField,
			int repeatGroupCount, Map<String, String> choices,
			boolean exportable, boolean publishable, String appearance,
			boolean metadataField) {
		// setNames runs before the repeat flags are set. With empty names, getName() therefore
		// reads longName, and longName stays "".
		this.setNames(names);
		this.setType(type);
		this.setControl(control);
		this.setCaption(caption);
		this.setConstraint(constraint);
		this.setRequired(required);
		this.setNote(note);
		this.setRepeatGroupField(isRepeatGroupField);
		this.setRepeatedField(isRepeatedField);
		this.setRepeatGroupCount(repeatGroupCount);
		this.setChoices(choices);
		this.setExportable(exportable);
		this.setPublishable(publishable);
		this.setAppearance(appearance);
		this.setMetadataField(metadataField);
	}

	protected static List<String> createSingletonList(String name) {
		ArrayList<String> list = new ArrayList<String>();
		list.add(name);
		return list;
	}

	/**
	 * Gets the entire name of this form field. For repeated and group names,
	 * the short name is returned; otherwise, the entire combined text value of
	 * this name's entire hierarchy is returned.
	 * 
	 * @return
	 */
	public String getName() {
		// For names ["grp","age"], a plain field returns "grp-age" and a repeated or repeat-group
		// field returns "age".
		if (!isRepeatedField() && !isRepeatGroupField()) {
			return longName();
		} else {
			return shortName();
		}
	}

	/**
	 * Does nothing. Never use it.
	 */
	@Deprecated
	public void setName() {
	}

	/**
	 * @return the names
	 */
	public List<String> getNames() {
		return names;
	}

	/**
	 * @param names
	 *            the names to set
	 */
	public void setNames(List<String> names) {
		// The list is kept by reference. longName is computed only here, so later changes to the
		// list do not update it.
		this.names = names;

		// With no names and neither repeat flag set, getName() returns longName itself, so the
		// value does not change.
		if (getNames() == null || getNames().size() == 0) {
			longName = getName();
		} else {
			// ["a","b","c"] gives "a-b-c".
			StringBuilder sb = new StringBuilder();
			boolean isFirstText = true;
			for (String text : getNames()) {
				if (!isFirstText) {
					sb.append("-");
				}
				isFirstText = false;
				sb.append(text);
			}
			longName = sb.toString();
		}
	}

	/**
	 * Builds the Stata name from {@link #getName()} if the flag is set,
	 * otherwise from {@link #shortName()}.
	 */
	public String createStataName(boolean useName) {
		if (useName) {
			return createStataName(getName());
		} else {
			return createStataName(shortName());
		}
	}

	public String createStataName(String name) {
		// A null name throws NullPointerException. "Grp-Sub.Age" becomes "grpsubage" before
		// truncation.
		name = name.toLowerCase();
		name = name.replace("-", "");
		name = name.replace(".", "");

		return name.substring(0, Math.min(MAX_STATA_FIELD_LEN, name.length()));
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the control
	 */
	public int getControl() {
		return control;
	}

	/**
	 * @param control
	 *            the control to set
	 */
	public void setControl(int control) {
		this.control = control;
	}

	/**
	 * @return the caption
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * @param caption
	 *            the caption to set
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * @return the constraint
	 */
	public String getConstraint() {
		return constraint;
	}

	/**
	 * @param constraint
	 *            the constraint to set
	 */
	public void setConstraint(String constraint) {
		this.constraint = constraint;
	}

	/**
	 * @return the isMetadataField
	 */
	public boolean isMetadataField() {
		return isMetadataField;
	}

	/**
	 * @param isMetadataField
	 *            the isMetadataField to set
	 */
	public void setMetadataField(boolean isMetadataField) {
		this.isMetadataField = isMetadataField;
	}

	/**
	 * @return the isRequired
	 */
	public boolean isRequired() {
		return isRequired;
	}

	/**
	 * @param isRequired
	 *            the isRequired to set
	 */
	public void setRequired(boolean isRequired) {
		this.isRequired = isRequired;
	}

	/**
	 * @return the isNote
	 */
	public boolean isNote() {
		return isNote;
	}

	/**
	 * @param isNote
	 *            the isNote to set
	 */
	public void setNote(boolean isNote) {
		this.isNote = isNote;
	}

	/**
	 * @return the isRepeatGroupField
	 */
	public boolean isRepeatGroupField() {
		return isRepeatGroupField;
	}

	/**
	 * @param isRepeatGroupField
	 *            the isRepeatGroupField to set
	 */
	public void setRepeatGroupField(boolean isRepeatGroupField) {
		this.isRepeatGroupField = isRepeatGroupField;
	}

	/**
	 * @return the isRepeatedField
	 */
	public boolean isRepeatedField() {
		return isRepeatedField;
	}

	/**
	 * @param isRepeatedField
	 *            the isRepeatedField to set
	 */
	public void setRepeatedField(boolean isRepeatedField) {
		this.isRepeatedField = isRepeatedField;
	}

	/**
	 * @return the repeatGroupCount
	 */
	public int getRepeatGroupCount() {
		return repeatGroupCount;
	}

	/**
	 * @param repeatGroupCount
	 *            the repeatGroupCount to set
	 */
	public void setRepeatGroupCount(int repeatGroupCount) {
		this.repeatGroupCount = repeatGroupCount;
	}

	/**
	 * @return the choices
	 */
	public Map<String, String> getChoices() {
		return choices;
	}

	/**
	 * @param choices
	 *            the choices to set
	 */
	public void setChoices(Map<String, String> choices) {
		this.choices = choices;
	}

	/**
	 * Indicates whether every choice value parses as an integer.
	 */
	public boolean areChoiceValuesNumeric() {
		// Null choices give false. An empty map gives true, because the loop never runs. The map
		// keys are checked, not the map values.
		if (getChoices() == null) {
			return false;
		}

		boolean areChoiceValuesNumeric = true;

		for (String value : getChoices().keySet()) {
			try {
				// Anything that is not an int throws and gives false, such as "1.0" or
				// "3000000000". The assert only runs with assertions enabled.
				Integer number = Integer.valueOf(value);
				assert number != null;
			} catch (Exception e) {
				areChoiceValuesNumeric = false;
				break;
			}
		}

		return areChoiceValuesNumeric;
	}

	/**
	 * Returns the short name of this form field. If the name has multiple text
	 * values in it (e.g. for a repeated or field-list), then the last text is
	 * returned; otherwise, the entire simple name is returned.
	 * 
	 * @return
	 */
	public String shortName() {
		// When names are null or empty, this relies on getName(), which returns longName only if
		// neither repeat flag is set. Repeated fields therefore need at least one name.
		if (getNames() == null || getNames().size() == 0) {
			return getName();
		} else {
			// ["grp","age"] gives "age".
			return getNames().get(getNames().size() - 1);
		}
	}

	/**
	 * Returns the long name of this form field. If the name has multiple text
	 * values in it (e.g. for a repeated or field-list), then they are returned
	 * all separated by a hyphen.
	 * 
	 * @return
	 */
	public String longName() {
		return longName;
	}

	/**
	 * @param allFields
	 *            Needs to contain the entire list of fields of the original
	 *            form; otherwise, results will be incorrect.
	 * @return
	 */
	public String csvName(List<? extends FormField> allFields) {
		// allFields is scanned once per name segment, so the cost grows with the number of names
		// times the number of fields.
		if (getNames() == null || getNames().size() == 0) {
			return getName();
		} else {
			StringBuilder sb = new StringBuilder();
			boolean isFirstText = true;
			for (String text : getNames()) {
				if (!isFirstText) {
					sb.append("-");
				}
				isFirstText = false;
				sb.append(text);
				// For a repeated field, the prefix is dropped whenever it equals a repeat group's
				// longName. With a group "survey-rep", names ["survey","rep","q1"] give "q1".
				if (isRepeatedField() && !isRepeatGroupField()) {
					for (FormField field : allFields) {
						if (field.isRepeatGroupField()
								&& field.longName().equals(sb.toString())) {
							sb = new StringBuilder();
							isFirstText = true;
						}
					}
				}
			}
			return sb.toString();
		}
	}

	/**
	 * Indicates whether this form field is determined to be exportable.
	 * Usually, metadata fields are not exportable (e.g. formId, timeStart,
	 * etc.).
	 * 
	 * @return
	 */
	public boolean isExportable() {
		return exportable;
	}

	/**
	 * Sets/Indicates whether this form field is determined to be exportable.
	 * Usually, metadata fields are not exportable (e.g. formId, timeStart,
	 * etc.).
	 */
	public void setExportable(boolean exportable) {
		this.exportable = exportable;
	}

	/**
	 * @return the publishable
	 */
	public boolean isPublishable() {
		return publishable;
	}

	/**
	 * @param publishable
	 *            the publishable to set
	 */
	public void setPublishable(boolean publishable) {
		this.publishable = publishable;
	}

	/**
	 * Gets the space-separated appearance value(s) of this form field.
	 * 
	 * @return
	 */
	public String getAppearance() {
		return appearance;
	}

	/**
	 * Sets the space-separated appearance value(s) of this form field.
	 * 
	 * @param appearance
	 */
	public void setAppearance(String appearance) {
		this.appearance = appearance;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return getName();
	}

	/**
	 * Determines whether the given field is a direct child of this field.
	 * 
	 * @param possibleChildField
	 * @return
	 */
	public boolean hasChild(FormField possibleChildField) {
		// A direct child has exactly one more name and starts with all of this field's names.
		// ["g"] has child ["g","x"] but not ["g","x","y"]. Both name lists must be non-null.
		return (possibleChildField.getNames().size() - this.getNames().size() == 1)
				&& possibleChildField.getNames().subList(0, this.getNames().size()).equals(this.getNames());
	}

}

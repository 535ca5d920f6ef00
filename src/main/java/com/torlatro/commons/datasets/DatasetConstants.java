/*
 * Collects the shared constants for datasets: names of request fields and parameters with their
 * accepted values, XML element names, user-facing error texts, OAuth scope strings, QC parameter
 * names, length limits and hex display colours. The class has no methods and no instance state, so
 * code reads these static final values directly. Changing any string value changes what every
 * reader and writer of that field must agree on.
 */
package com.torlatro.commons.datasets;

public class DatasetConstants {

	// static part of the datasets download servlet without the resource id
	public static final String DATASET_DOWNLOAD_ADDR = "datasets/download/";

	/**
	 * Only the string values reach requests, so renaming a constant is harmless, but editing a
	 * value changes the key for every user of that constant.
	 */
	public static final String DATASET_EXISTS_FIELD_NAME = "dataset_exists";
	public static final String DATASET_TYPE_FIELD_NAME = "dataset_type";

	public static final String DATASET_IS_CASES_FIELD_NAME = "dataset_is_cases";
	public static final String DATASET_ID_FIELD_NAME = "dataset_id";
	public static final String DATASET_TITLE_FIELD_NAME = "dataset_title";
	public static final String DATASET_FILE_FIELD_NAME = "dataset_file";
	/**
	 * The upload mode field holds one of the three values below. They are plain strings, so
	 * comparisons against them must match exactly.
	 */
	public static final String DATASET_UPLOAD_MODE_FIELD_NAME = "dataset_upload_mode";
	public static final String DATASET_UPLOAD_MODE_APPEND_VALUE = "append";
	public static final String DATASET_UPLOAD_MODE_MERGE_VALUE = "merge";
	public static final String DATASET_UPLOAD_MODE_CLEAR_VALUE = "clear";
	public static final String DATASET_JOIN_FIELD_FIELD_NAME = "dataset_join_field";

	public static final String DATASET_DEFINITION_FIELD_NAME = "dataset_definition"; // the name we use when we receive the dataset definition with the load request
	public static final String DATASET_ATTACH_FIELD_NAME = "dataset_attach";
	/**
	 * The attach flag is sent as the strings "1" and "0", not as a boolean.
	 */
	public static final String DATASET_ATTACH_YES_VALUE = "1";
	public static final String DATASET_ATTACH_NO_VALUE = "0";

	public static final String DATASET_LINKED_FIELD_NAME = "dataset_linked";

	// The dataset discriminator field
	public static final String DATASET_DISCRIMINATOR = "dataset_discriminator";

	// various parameters
	public static final String ZIPPED_DATA_PARAMETER = "zipped";
	public static final String ATTACHMENT_PARAMETER = "attached";
	public static final String DATASETS_IDS_PARAMETER = "datasetsIds";
	public static final String INCLUDE_DATASETS_PARAMETER = "datasets";
	/**
	 * Appended to a base name to form a definition file name: for example, "sales" becomes
	 * "sales_definition.xml".
	 */
	public static final String DEFINITION_FILE_SUFFIX = "_definition.xml";

	// the various xml element names
	public static final String XML_DATASETS_ELEMENT = "datasets";
	public static final String XML_DATASET_ELEMENT = "dataset";
	public static final String XML_ID_ELEMENT = "id";
	public static final String XML_TITLE_ELEMENT = "title";
	public static final String XML_TYPE_ELEMENT = "type";
	public static final String XML_VERSION_ELEMENT = "version";
	public static final String XML_DEFINITION_ELEMENT = "definition";
	public static final String XML_CONTRIBUTING_FORMS_ELEMENT = "contributingForms";
	public static final String XML_DATA_ELEMENT = "data";
	/**
	 * This has the same value as XML_DATASETS_ELEMENT, so both names produce an identical
	 * "datasets" element in XML and can be told apart only in Java.
	 */
	public static final String XML_FORM_LIST_DATASETS_INFO_ELEMENT = "datasets";
	public static final String XML_FORM_LIST_PUBLISHING_LINKS_INFO_ELEMENT = "publishingLinks";
	public static final String XML_GROUP_ID_ELEMENT = "groupId";
	public static final String XML_ORDINAL_ELEMENT = "ordinal";

	// errors
	public static final String LICENSE_NO_STREAMING_ALLOWED = "I'm sorry, but your subscription does not allow you to stream data from forms into datasets.";
	/**
	 * These error texts are complete sentences rather than codes, so any wording change is the
	 * text itself.
	 */
	public static final String LICENSE_NO_STREAMING_EDITING_ALLOWED = "I'm sorry, but your subscription does not allow you to edit data streams for existing server datasets.";
	public static final String LICENSE_NO_CLIENT_DATASETS_ALLOWED = "I'm sorry, but your subscription does not allow you to create client datasets.";
	public static final String LICENSE_NO_CLIENT_DATASETS_EDITING_ALLOWED = "I'm sorry, but your subscription does not allow you to edit existing client datasets.";
	public static final String LICENSE_NO_PUBLISHING_ALLOWED = "I'm sorry, but your subscription does not allow you to publish datasets to external services.";

	public static final String FUSION_TABLES_LINK_BROKEN = "This link is broken, so please delete and re-create it. (Perhaps you deleted or un-shared the linked Google Fusion Table?)";
	public static final String SPREADSHEET_LINK_BROKEN = "This link is broken, so please delete and re-create it. (Perhaps you deleted or un-shared the linked Google Spreadsheet?)";

	// OAuth scopes (permissions) for Fusion Tables and Spreadsheets
	public static final String GOOGLE_DRIVE_SCOPE = "https://www.googleapis.com/auth/drive";
	/**
	 * Each scope is the drive scope, a space, and one more scope URL, so both strings request two
	 * space-separated scopes.
	 */
	public static final String GOOGLE_FUSION_TABLES_SCOPE = GOOGLE_DRIVE_SCOPE + " " + "https://www.googleapis.com/auth/fusiontables";
	public static final String GOOGLE_SPREADSHEETS_SCOPE = GOOGLE_DRIVE_SCOPE + " " + "https://spreadsheets.google.com/feeds/";

	// QC datasets: add this suffix to server dataset IDs when deriving QC dataset IDs
	public static final String QC_DATASET_ID_SUFFIX = "_qc";

	// QC parameter names
	public static final String QC_FREQUENCY_PARAMETER = "frequency";
	/**
	 * QC_MAX_PARAMETER_LENGTH is only declared here, and nothing in this class checks it.
	 */
	public static final String QC_GROUP_PARAMETER = "group";
	public static final String QC_EXCLUSIONS = "exclusions";
	public static final String QC_REVIEW_STATUS = "reviewStatus";
	public static final int QC_MAX_PARAMETER_LENGTH = 128;

	// various allowed string lengths
	public static final int MAX_FIELD_NAME_LENGTH = 60;
	/**
	 * Like the other limits, these numbers are not enforced in this class.
	 */
	public static final int MAX_FIELDS_COUNT = 81;

	// the colours of the datasets in various places like the top navigation pane
	public static final String SERVER_DATASET_COLOR = "#047CC2";
	/**
	 * Colours are six-digit hex RGB strings with a leading #.
	 */
	public static final String CLIENT_DATASET_COLOR = "#639C33";
	public static final String REPORT_DATASET_COLOR = "#659BBB";
	public static final String DIRTY_DATASET_COLOR = "#868686"; // when opened and not saved
	public static final String QC_WARNINGS_COLOR = "#F5BB30"; // for Warnings
	public static final String QC_CRITICAL_WARNINGS_COLOR = "#990000"; // for Critical Warnings

	// Parameters used to reference other datasets (not the current one that we are configuring).
	public static final String ENUMERATOR_OTHER_USER_CODE = "cases_ds_enumerator_appearance_options_other_user_code";
	public static final String ENUMERATOR_ENTRY_MODE = "cases_ds_enumerator_appearance_options_entry_mode";
	public static final String ENUMERATOR_DATASET_ID = "cases_ds_linked_enumerator";
}

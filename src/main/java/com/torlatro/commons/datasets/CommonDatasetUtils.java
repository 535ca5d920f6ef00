package com.torlatro.commons.datasets;

import com.torlatro.commons.datasets.fieldmapping.FieldMapping;
import com.torlatro.commons.datasets.fieldmapping.Position;
import com.torlatro.commons.datasets.json.DatasetUpdateOrderField;
import com.torlatro.commons.datasets.xml.DatasetDef;
import com.torlatro.commons.forms.client.FieldInfoUtils;
import com.torlatro.commons.utils.CommonServerUtils;
import com.torlatro.commons.utils.KmlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.commons.lang3.StringUtils;
import org.kxml2.kdom.Element;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The class contains utilities for parsing the dataset definition,
 * as well as of utilities for matching the submission data against the dataset definitions, or for
 * updating the datasets based on their definition or their update-logic-fields.
 * 
 */
public class CommonDatasetUtils {

	/**
	 * Filename for the dataset information file ({@code datasets.json}).
	 */
	public static final String DATASETS_JSON_INFO_FILE_NAME = "datasets.json";

	/** Default delimiter character to use when writing a CSV file. */
	public static final String CSV_DELIMITING_CHAR = ",";

	/** Default quote character to use when writing a CSV file. */
	public static final String CSV_QUOTE_CHAR = "\"";

	/** Default escape character to use when writing a CSV file. */
	public static final String CSV_ESCAPE_CHAR = "\u0000";

	private static final Pattern DIMENSION_REGEX_PATTERN = Pattern.compile("(\\_(\\d+))+");

	/**
	 * Parse the dataset definition and transform it into the dataset object with the definition.
	 *
	 * @param datasetDefInputStream
	 *            stream to read the dataset definition from
	 * @return an object representation of the data-set definition
	 * @throws DatasetException
	 *             if the dataset definition cannot be parsed
	 */
	public static DatasetDef parseDatasetDefinition(InputStream datasetDefInputStream)
			throws DatasetException {
		return new DatasetDefinitionReader().parseDatasetDefinition(datasetDefInputStream);
	}

	/**
	 * Converts a {@link DatasetDef} object to XML string representation.
	 *
	 * @param datasetDef
	 *            the model object representing the dataset definition
	 * @return XML string representation
	 * @throws DatasetException if the serialization fails
	 */
	public static String serializeDatasetDefinition(DatasetDef datasetDef) throws DatasetException {
		return new DatasetDefinitionSerializer().serializeDatasetDefinition(datasetDef);
	}

	/**
	 * Validates that the dataset definition is OK. The file is expected to be XML, and it is
	 * validated against the bundled dataset XML Schema.
	 *
	 * @param datasetDefInputStream
	 *            stream to read the dataset definition from
	 * @throws DatasetException
	 *             if the schema or the validator could not be set up
	 * @throws IOException
	 *             if could not read the dataset definition
	 * @throws SAXException
	 *             if the definition could not be parsed or is not valid against the schema
	 */
	public static void validateDatasetDefinitionAgainstTheSchema(InputStream datasetDefInputStream)
			throws DatasetException, IOException, SAXException {
		DocumentBuilder builder;
		Validator validator;

		// Read the schema
		try {
			StreamSource schemaSource = new StreamSource(CommonDatasetUtils.class
					.getResourceAsStream("/com/torlatro/commons/datasets/xml/dataset.xsd"));
			SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			Schema schema = schemaFactory.newSchema(schemaSource);
			schemaSource.getInputStream().close();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			// Do not resolve external entities or DTDs from the untrusted definition
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			builder = factory.newDocumentBuilder();
			validator = schema.newValidator();
		}
		catch (Exception e) {
			throw new DatasetException(ErrorCodes.E601, e.getMessage(), e);
		}

		final InputSource inputSource = new InputSource(datasetDefInputStream);
		inputSource.setEncoding("UTF-8");
		Document datasetDefDocument = builder.parse(inputSource);
		validator.validate(new DOMSource(datasetDefDocument));
	}

	/**
	 * Utility to split a single String to a list of Strings.
	 * <p>
	 * If the passed argument is {@code null} then an empty {@link List} is returned.
	 * </p>
	 * 
	 * @param stringToSplit
	 *            the String to split
	 * @return empty list or a list of the parameter split when it encounters the delimiting char.
	 */
	public static List<String> asNullSafeList(String stringToSplit) {
		return asNullSafeList(stringToSplit, CSV_DELIMITING_CHAR);
	}

	/**
	 * Utility to split a single String to a list of Strings.
	 * <p>
	 * If the passed argument is {@code null} then an empty {@link List} is returned.
	 * </p>
	 * 
	 * @param stringToSplit
	 *            the String to split
	 * @param delimiter
	 *            the String to split on
	 * @return empty list or a list of the parameter split when it encounters the delimiter.
	 */
	public static List<String> asNullSafeList(String stringToSplit, String delimiter) {
		return stringToSplit == null ? new ArrayList<String>()
				: new ArrayList<String>(Arrays.asList(StringUtils.splitByWholeSeparator(stringToSplit, delimiter)));
	}

	/**
	 * Utility to join the elements in a list of Strings to a single String.
	 * <p>
	 * If the passed Collection is empty or {@code null}, this is treated as an empty {@link String}
	 * instance i.e. {@code ""}.
	 * </p>
	 * 
	 * @param listToJoin
	 *            the {@code List} to from which the elements to join to a single nonNull
	 *            {@code String}
	 * @return empty {@code String} if the parameter list is {@code empty}, otherwise a single
	 *         {@code String } with the elements of the {@code List} joined with the delimiting
	 *         character
	 */
	public static String asNullSafeString(List<String> listToJoin) {
		return asNullSafeString(listToJoin, CSV_DELIMITING_CHAR);
	}

	/**
	 * Utility to join the elements in a list of Strings to a single String, using a specific String
	 * as element delimiter.
	 * <p>
	 * If the passed Collection is empty or {@code null}, this is treated as an empty {@link String}
	 * instance i.e. {@code ""}.
	 * </p>
	 * 
	 * @param listToJoin
	 *            the {@code List} to from which the elements to join to a single nonNull
	 *            {@code String}
	 * @param delimiterString
	 *            the specific String to use as delimiter
	 * @return empty {@code String} if the parameter list is {@code empty}, otherwise a single
	 *         {@code String } with the elements of the {@code List}, joined with the delimiting
	 *         String
	 */
	public static String asNullSafeString(List<String> listToJoin, String delimiterString) {
		return listToJoin == null ? "" : StringUtils.join(listToJoin, delimiterString);
	}

	/**
	 * Builds a collection of column names that are missing from the given target table.
	 *
	 * @param potentialMissingColumn
	 *            that might need to be included in the missing columns list
	 * @param tableColumns
	 *            the columns that exist in the target table
	 * @param existingMissingColumns
	 *            the missing columns list so far
	 * @param maxEnumeratedColumns
	 *            the threshold for the (new) list of missing columns
	 *
	 * @return <code>false</code> if the column had to be skipped because the threshold would be
	 *         exceeded, <code>true</code> otherwise
	 */
	protected static boolean checkForMissingColumn(String potentialMissingColumn, List<String> tableColumns,
			List<String> existingMissingColumns, int maxEnumeratedColumns) {
		int tableColumnsSize = tableColumns == null ? 0 : tableColumns.size();

		// If the table exists and already has the given column, or if the list of missing columns
		// already contains the given column, then no need to take the given column into account
		// anymore.
		if (existingMissingColumns.contains(potentialMissingColumn)
				|| (tableColumns != null && tableColumns.contains(potentialMissingColumn))) {
			return true;
		}
		else {
			// Verify that adding the given column to the list of missing columns won't exceed the
			// maximum allowed columns
			if (tableColumnsSize + existingMissingColumns.size() >= maxEnumeratedColumns) {
				// Skip the column
				return false;
			}
			else {
				// Add the missing column to the list of columns that are missing in the table
				existingMissingColumns.add(potentialMissingColumn);
				return true;
			}
		}
	}

	/**
	 * @param repeatedColumn
	 *            the name of the column that might be repeated
	 * @param instanceNames
	 *            the fields that have submission values
	 * @return the list of matching instances (e.g. MyField_1 MyField_2 MyField_4_1) where MyField is
	 *         the base name of the <code>repeatedColumn</code> parameter
	 */
	public static List<FieldMatch> getMatchingInstances(String repeatedColumn,
			Collection<String> instanceNames) {
		List<FieldMatch> toReturn = new ArrayList<FieldMatch>();

		String repeatedColumnBaseName = FieldInfoUtils.asBase(repeatedColumn);
		// Get the instances that exists in the Field feed and match the field of interest
		for (String field : instanceNames) {
			if (field.startsWith(repeatedColumnBaseName)) {
				String instanceName = "";
				String remaining = field.substring(repeatedColumnBaseName.length());
				// If the remaining string contains a valid field instance dimension (e.g. _1 or _3_1)
				// then we have a match
				if (CommonDatasetUtils.isValidDimension(remaining)) {
					instanceName = remaining;
					toReturn.add(new FieldMatch(field, instanceName));
				}
			}
		}
		return toReturn;
	}

	/**
	 * A dimension is a set of numbers each of which is preceded by an underscore. Some valid names:
	 * _1 _1_2 _02_03.
	 *
	 * @param dimension
	 *            The dimension to check
	 * @return true if the dimension is valid, false otherwise
	 */
	private static boolean isValidDimension(String dimension) {
		return DIMENSION_REGEX_PATTERN.matcher(dimension).matches();
	}

	/**
	 * Verifies that the data feed is relevant:
	 * <ul>
	 * <li><em>true</em> is always returned when the relevance field is blank</li>
	 * <li><em>true</em> is returned if the value of the relevance field is equal to {@literal 1}</li>
	 * <li><em>false</em> is returned in any other case (including when the relevance field is not
	 * contained in the data feed)</li>
	 * </ul>
	 * 
	 * @param dataFeed
	 *            the data feed to evaluate
	 * @param relevanceField
	 *            the name of the relevance field to evaluate
	 * @return <em>true</em> when the relevance field is blank, or has value 1. <em>false</em>
	 *         otherwise
	 */
	public static boolean isDataFeedRelevant(Map<String, String> dataFeed, String relevanceField) {
		if (StringUtils.isBlank(relevanceField))
			return true;
		return "1".equals(dataFeed.get(relevanceField));
	}

	/**
	 * Convert given value (with sub-fields) from the {@link Element} class to the
	 * {@link TypelessField}.
	 *
	 * @param field
	 *            {@link Element} to convert
	 * @return converted data
	 */
	public static TypelessField convertAsTypeless(Element field) {
		TypelessField top = new TypelessField();
		top.setName(field.getName());
		traverseFields(top, field);
		return top;
	}

	/**
	 * Update the data feed (maybe) according to the field mappings, the current values in the data
	 * feed (in case of {@code CONCATENATE_TO_TEXT}) and the Update Logic fields'
	 * templates file.
	 *
	 * @param dataFeed
	 *            Data Feed to be updated, passed as reference.
	 * @param currentDataFeed
	 *            The data feed that represents the current values that are hold in this feed
	 * @param fieldMappings
	 *            List of {@link FieldMapping}
	 * @return the updated data feed
	 */
	public static Map<String, String> updateDataFeed(Map<String, String> dataFeed,
			Map<String, String> currentDataFeed, List<FieldMapping> fieldMappings) {
		Map<String, String> updateLogicDataFeed = currentDataFeed;
		for (Map.Entry<String, String> entry : dataFeed.entrySet()) {

			FieldMapping fieldMapping = FieldMapping.getFieldMappingByDatasetField(fieldMappings,
					entry.getKey(), Collections.singletonMap(entry.getKey(), entry.getValue()));
			if (fieldMapping == null)
				continue;

			final String datasetField = fieldMapping.getDatasetField();
			final String datasetFieldBase = FieldInfoUtils.asBase(datasetField);

			switch (fieldMapping.getUpdateLogicAction()) {
			case ADD_TO_NUMERIC_VALUE:
				String datasetFieldValue = entry.getValue();
				String currentValue = currentDataFeed.get(datasetFieldBase);
				if (CommonServerUtils.isNumeric(datasetFieldValue) && CommonServerUtils.isNumeric(currentValue)) {
					DecimalFormat decimalFormat = new DecimalFormat();
					decimalFormat.setDecimalSeparatorAlwaysShown(false);
					DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
					String groupingSeparator = String.valueOf(symbols.getGroupingSeparator());
					updateLogicDataFeed.put(datasetFieldBase, decimalFormat.format(
							CommonServerUtils.getNumericValue(datasetFieldValue).doubleValue()
							+ CommonServerUtils.getNumericValue(currentValue).doubleValue())
					.replace(groupingSeparator, ""));
				}
				break;
			case CONCATENATE_TO_TEXT:
				String datasetValue = entry.getValue();
				String currentTextField = currentDataFeed.get(datasetFieldBase);
				if (currentTextField != null) {
					final Position position = fieldMapping.getUpdateLogicOptions() != null
							? fieldMapping.getUpdateLogicOptions().getPosition() : Position.END;
							final String separator = fieldMapping.getUpdateLogicOptions() != null
									? fieldMapping.getUpdateLogicOptions().getSeparator() : "|";
									StringBuilder datasetFieldSBValue = new StringBuilder(StringUtils.defaultIfBlank(datasetValue, ""));
									if (Position.BEGINNING.equals(position)) {
										datasetFieldSBValue.insert(0, currentTextField + separator);
									}
									else {
										datasetFieldSBValue.append(separator).append(currentTextField);
									}
									updateLogicDataFeed.put(datasetFieldBase, datasetFieldSBValue.toString());
				}
				else {
					updateLogicDataFeed.put(datasetFieldBase, datasetValue);
				}
				break;

			default:
				break;
			}
		}

		return updateLogicDataFeed;
	}

	/**
	 * Update the data feed (maybe) according to the field mappings and the Update Logic fields'
	 * templates file.
	 *
	 * @param dataFeed
	 *            Data Feed to be updated, passed as reference.
	 * @param updateFields
	 *            List of {@link DatasetUpdateOrderField}
	 * @return the updated data feed
	 */
	public static Map<String, String> updateDataFeed(Map<String, String> dataFeed,
			List<DatasetUpdateOrderField> updateFields) {
		List<FieldMapping> fieldMappings = new ArrayList<FieldMapping>();
		for (DatasetUpdateOrderField datasetUpdateOrderField : updateFields) {
			fieldMappings.add(new FieldMapping(null, datasetUpdateOrderField.getFieldId(),
					datasetUpdateOrderField.getUpdateLogicAction(),
					datasetUpdateOrderField.getUpdateLogicOptions()));
		}
		Map<String, String> fieldValuesCache = new HashMap<String, String>();
		for (DatasetUpdateOrderField datasetUpdateOrderField : updateFields) {
			fieldValuesCache.put(datasetUpdateOrderField.getFieldId(),
					datasetUpdateOrderField.getFieldValue());
		}
		return updateDataFeed(dataFeed, fieldValuesCache, fieldMappings);
	}

	private static void traverseFields(TypelessField parent, Element field) {
		for (Element fieldChild : KmlUtils.getChildElements(field)) {
			TypelessField childField = new TypelessField();
			childField.setName(fieldChild.getName());
			childField.setParentField(parent);
			parent.getChildren().add(childField);
			childField.setValue(KmlUtils.getSubmissionValue(fieldChild));
			traverseFields(childField, fieldChild);
		}
	}
}

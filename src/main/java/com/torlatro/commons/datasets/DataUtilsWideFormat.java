package com.torlatro.commons.datasets;

import com.torlatro.commons.datasets.fieldmapping.FieldMapping;
import com.torlatro.commons.forms.client.FieldInfoUtils;
import com.torlatro.commons.utils.DBUtils;
import com.torlatro.commons.utils.SharedUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

/**
 * The class contains utilities for matching the submission data against the dataset definitions
 * that are under {@code data_format="wide"}.
 * <p>
 * The submission values are matched against the dataset's field mappings and from the matched
 * ones a new instance of the datafeed is built. A datafeed is this wide list of data, described as
 * a {@literal Key Name - Key Value} {@link Map}, keyed by the dataset field names.
 * </p>
 * <p>
 * The result is returned as a {@link DataInterception}, holding the datafeed, the columns missing
 * from the target table and the number of columns that had to be ignored.
 * </p>
 *
 */
public class DataUtilsWideFormat {

	/**
	 * Matches the data holder definitions against the dataset and the relevance field definitions.
	 *
	 * @param submissionName
	 *            our ID of the current submission used for logging
	 * @param data
	 *            data holder.
	 * @param relevanceField
	 *            the relevance field
	 * @param fieldMappings
	 *            the field mappings
	 * @param missingColumns
	 *            the columns that are already available on the dataset table
	 * @param logger
	 *            The logger to be used for the logging procedure
	 * @return processed data
	 * @throws DatasetException
	 *             E603 - Empty DatasetField, E604 - Empty FormField
	 */
	public static DataInterception determineValuesToPush(String submissionName,
			Map<String, String> data, String relevanceField, List<FieldMapping> fieldMappings,
			List<String> missingColumns, Logger logger) throws DatasetException {

		// Integer.MAX_VALUE as the cap leaves the number of enumerated missing columns unlimited
		// in practice.
		return determineValuesToPush(submissionName, data, relevanceField, fieldMappings, missingColumns, logger,Integer.MAX_VALUE);
	}
	/**
	 * Same as above, but also checks for the provided maxEnumeratedColumns, in order not to exceed
	 * it when building the missingColumns
	 */
	public static DataInterception determineValuesToPush(String submissionName, Map<String, String> data, String relevanceField, List<FieldMapping> fieldMappings, List<String> missingColumns, Logger logger, int maxEnumeratedColumns) throws DatasetException {
		// Null or empty data returns before the relevance check and before any mapping is
		// validated, so blank mappings raise no E603/E604 here.
		if (data == null || data.size() == 0) {
			return DataInterception.empty();
		}

		// Irrelevant data also yields an empty result; the logger may be null, in which case
		// nothing is logged.
		if (!CommonDatasetUtils.isDataFeedRelevant(data, relevanceField)) {
			if (logger != null)
				logger.info("Streaming instance " + submissionName + ": Data contained "
						+ SharedUtils.getSingularOrPluralString(data.size(), "value")
						+ ", but nothing got published because the data were irrelevant.");
			return DataInterception.empty();
		}

		int columnsIgnored = 0;
		List<String> columnsCreated = new ArrayList<String>();

		// Keyed by submission field name, or by instance name for repeated fields, in mapping
		// order. A later mapping for the same key replaces the earlier target.
		Map<String, String> datasetFormFieldMapping = new LinkedHashMap<String, String>();

		// fieldMappings must not be null. Each mapping is validated only when the data is
		// non-empty and relevant.
		for (FieldMapping fieldMapping : fieldMappings) {
			final String formField = fieldMapping.getFormField();
			final String datasetField = fieldMapping.getDatasetField();
			// Reject any field reference that is missing either dataset or form field
			if (StringUtils.isBlank(datasetField))
				throw new DatasetException(ErrorCodes.E603);

			if (StringUtils.isBlank(formField))
				throw new DatasetException(ErrorCodes.E604);

			/*
			 * If both the field of interest and the dataset fields are repeatable, we have to
			 * generate entries for each data field instance. E.g. if MyAge_2 exists, we will have
			 * MyAge_1 and MyAge_2 datafeed entries.
			 */
			if (FieldInfoUtils.isRepeated(formField) && FieldInfoUtils.isRepeated(datasetField)) {

				// Only instances actually present among the submission keys produce entries, so an
				// unsubmitted repetition creates no column.
				List<FieldMatch> matchingInstances = CommonDatasetUtils.getMatchingInstances(formField, data.keySet());

				// Generate an entry for all the instances that were read
				for (FieldMatch matchingInstance : matchingInstances) {

					// Extract the dimension of this submission field => e.g. "_3_4_5"
					String instanceName = matchingInstance.getInstanceName();
					String dimension = matchingInstance.getDimension();


					//For each instance generate the datasetColumnName ...MyAge_2
					String instanceDatasetColumnName = FieldInfoUtils.asBase(datasetField) + dimension;
					// The target name is the dataset field base plus the instance dimension, e.g.
					// dimension "_3_4_5" gives base + "_3_4_5". The sanitized name is used only
					// for the column check; the mapping keeps the unsanitized name.
					final String instanceDatasetColumnNameBase = DBUtils.columnName(instanceDatasetColumnName);

					//if the column can be stored (existing or registered as missing), add it to the storeable mappings.
					if (CommonDatasetUtils.checkForMissingColumn(instanceDatasetColumnNameBase, missingColumns, columnsCreated, maxEnumeratedColumns)) {
						datasetFormFieldMapping.put(instanceName, instanceDatasetColumnName);
					}
					else {
						// Counted once per instance, so one repeated mapping can add several
						// ignored columns.
						columnsIgnored++;
					}

				}
			}
			else {
				//Handle normally, map the form field to the dataset field as is
				final String baseDatasetColumnName = DBUtils.columnName(datasetField);

				//if the column can be stored (existing or registered as missing), add it to the storeable mappings.
				if (CommonDatasetUtils.checkForMissingColumn(baseDatasetColumnName, missingColumns, columnsCreated, maxEnumeratedColumns)) {
					// Non-repeated fields, or pairs where only one side is repeated, map straight
					// through by their declared names.
					datasetFormFieldMapping.put(formField, datasetField);
				}
				else {
					columnsIgnored++;
				}
			}
		}

		//Traverse the datafeed, view the original formfield label and put its value to its dataset field
		//instance if it has been created.
		Map<String, String> dataFeedInstances = new LinkedHashMap<String, String>();
		// Output order follows the submission data, not the mapping order. Submission keys without
		// a mapping are dropped.
		for (Map.Entry<String, String> entry : data.entrySet()) {

			String formFieldName = entry.getKey();

			// If the data feed field is not found in the dataset-form field mapping collection, we skip it
			if (!datasetFormFieldMapping.containsKey(formFieldName))
				continue;

			//get the value and either blank to be able to save in DB or the actual value
			//get the dataset name from the mapping
			//put it to the new map
			String datasetFieldValue = entry.getValue();
			String datasetFieldName = datasetFormFieldMapping.get(formFieldName);

			// A null submission value is stored as an empty string, so every mapped key is present
			// in the feed.
			dataFeedInstances.put(datasetFieldName, datasetFieldValue != null ? datasetFieldValue : "");
		}

		// The wide format always produces exactly one row. The last flag is true whenever a
		// missingColumns list was supplied, even an empty one.
		return new DataInterception(Collections.singletonList(dataFeedInstances), columnsCreated, columnsIgnored, missingColumns != null);
	}
}

package com.torlatro.commons.datasets;

import com.torlatro.commons.data.DataHolder;
import com.torlatro.commons.data.FieldDataHolder;
import com.torlatro.commons.data.GroupDataHolder;
import com.torlatro.commons.data.RepeatedGroupDataHolder;
import com.torlatro.commons.datasets.fieldmapping.FieldMapping;
import com.torlatro.commons.forms.client.FieldInfoUtils;
import com.torlatro.commons.utils.DBUtils;
import com.torlatro.commons.utils.SharedUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

/**
 * The class contains utilities for matching the submission data against the dataset definitions
 * that are under {@code data_format="long"}.
 * <p>
 * The {@link FieldDataHolder}s are matched against the dataset's definition and from the matched
 * ones a new map of datafeed instances is built. A datafeed is this long list of data, described as
 * a {@literal Key Name - Key Value} {@link Map}. If for example a list of  2 entries must be
 * pushed to the dataset and the {@link FieldMapping}s have only 1 field besides the unique identifier,
 * then the method will return a {@link List} containing 2 items each one of which is a
 * {@link Map} with 2 key/value pairs.
 * </p>
 * <p>
 * The {@link List} of data can then be checked against the target table, if there are columns
 * missing for example.
 * </p>
 * 
 */
public class DataUtilsLongFormat {

	/**
	 * Matches the group data holder definitions against the dataset, the relevance and identifier
	 * field definitions.
	 * <p>
	 * Helper holder structures are used to hold the data map of each feed. A {@code DataFeedCollector}
	 * is used to hold the datafeed map. Each DataHolder of the root groupDataHolder is visited.
	 * </p>
	 * <p>
	 * If the data holder is a {@link FieldDataHolder}, then the field value is added to the data
	 * feed holder only if the field isn't already there.
	 * </p>
	 * <p>
	 * If the data holder is a {@link GroupDataHolder}, then the data holder is visited as if it was
	 * the root using the parent data collector.
	 * </p>
	 * <p>
	 * If the data holder is a {@link RepeatedGroupDataHolder}, then there is a new collector for
	 * each RepeatedGroup instance. This is done to present each RepeatedGroup entry as independent
	 * datafeed entry.
	 * </p>
	 * <p>
	 * If it holds the value of the unique identifier field, the method sets the current holder as
	 * the main holder. This means that this holder is the main holder of a datafeed entry. There
	 * can be more than one main holder for each root holder.
	 * </p>
	 * <p>
	 * After the mapped datafeed is built, only the main collectors are processed. A main collector
	 * takes into account all the values of its parent collectors.
	 * </p>
	 * <p>
	 * After having collected all the values for each collector, the relevance field is checked and
	 * irrelevant datafeeds are skipped. Finally the dataset columns of the field mappings are
	 * checked against the target table, collecting the missing ones.
	 * </p>
	 * 
	 * @param submissionName
	 *            our ID of the current submission used for logging
	 * @param data
	 *            data holder
	 * @param uniqueIdField
	 *            the field that holds the unique identifier.
	 * @param relevanceField
	 *            the relevance field
	 * @param fieldMappings
	 *            the field mappings
	 * @param missingColumns
	 *            The list of existing columns
	 * @param logger
	 *            The logger to be used for the logging procedure
	 * @return {@link DataInterception}
	 * @throws DatasetException
	 *             E603 - Empty DatasetField, E604 - Empty FormField
	 */
	public static DataInterception determineValuesToPush(String submissionName, GroupDataHolder data,
			String uniqueIdField, String relevanceField, List<FieldMapping> fieldMappings,
			List<String> missingColumns, Logger logger)
					throws DatasetException {
		// Integer.MAX_VALUE leaves the column limit effectively off, because the existing plus
		// missing column count never reaches it.
		return determineValuesToPush(submissionName, data, uniqueIdField, relevanceField, fieldMappings,
				missingColumns,
				logger, Integer.MAX_VALUE);
	}
	/**
	 * Same as above, but also checks for the provided maxCreatableColumns, in order not to exceed
	 * it when building the missingColumns
	 */
	public static DataInterception determineValuesToPush(String submissionName, GroupDataHolder data,
			String uniqueIdField, String relevanceField, List<FieldMapping> fieldMappings,
			List<String> missingColumns, Logger logger, int maxCreatableColumns) throws DatasetException {

		//First remove any wildcards that it contains!
		fieldMappings = removeWildcards(fieldMappings);
		// The mappings are reduced to base names, so the unique ID and relevance fields are
		// reduced the same way before any name comparison.
		uniqueIdField = FieldInfoUtils.asBase(uniqueIdField);
		relevanceField = FieldInfoUtils.asBase(relevanceField);

		int columnsIgnored = 0;
		List<DataFeedCollector> allDataFeedCollectors = new ArrayList<DataFeedCollector>();

		// The root collector is a main collector only when the unique ID field sits outside every
		// repeated group. Otherwise it only supplies shared values to its descendants.
		DataFeedCollector rootCollector = new DataFeedCollector();
		allDataFeedCollectors.add(rootCollector);

		// Determine values to push to the dataset (data) table.
		determineValuesToPushForGroup(data, fieldMappings, uniqueIdField, rootCollector,
				allDataFeedCollectors);

		// Only collectors that received the unique ID value become feed entries. If none did, the
		// method returns an empty interception.
		List<DataFeedCollector> mainCollectors = new ArrayList<DataFeedCollector>();
		for (DataFeedCollector tempDataFeedCollector : allDataFeedCollectors) {
			if (tempDataFeedCollector.isUniqueIdCollector())
				mainCollectors.add(tempDataFeedCollector);
		}

		List<Map<String, String>> fieldsToPost = new ArrayList<Map<String, String>>();
		for (DataFeedCollector mainDataFeedCollector : mainCollectors) {
			Map<String, String> dataFeed = mainDataFeedCollector.getDataFeed();
			DataFeedCollector parentFeedCollector = mainDataFeedCollector;
			// Walk up to the root, filling gaps from each ancestor. putIfAbsent lets the nearest
			// collector win: instance {id=7, qty=2} under root {qty=0, region=N} yields {id=7,
			// qty=2, region=N}. The merge writes into the collector's own map, and that same map
			// is what gets added to the result.
			while ((parentFeedCollector = parentFeedCollector.getParentDataFeedCollector()) != null) {
				Map<String, String> parentDataFeed = parentFeedCollector.getDataFeed();
				if (!parentDataFeed.isEmpty())
					for (Map.Entry<String, String> parentEntry : parentDataFeed.entrySet())
						dataFeed.putIfAbsent(parentEntry.getKey(), parentEntry.getValue());
			}
			if (!dataFeed.isEmpty()) {
				if (!CommonDatasetUtils.isDataFeedRelevant(dataFeed, relevanceField)) {
					// The lookup below cannot return null. A collector is marked main only after
					// the same lookup found a mapping for the unique ID field.
					if (logger != null)
						logger.info("Streaming instance " + submissionName + ": Data contained "
								+ SharedUtils.getSingularOrPluralString(dataFeed.size(), "value")
								+ ", but nothing got published because the data were irrelevant (unique ID field's value: " + dataFeed.get(FieldMapping.findFieldMappingByFormField(fieldMappings, uniqueIdField).getDatasetField())  + ").");
				}
				else {
					fieldsToPost.add(dataFeed);
				}
			}
		}

		// Returning here means blank mapping fields raise E603 or E604 only when at least one
		// relevant feed exists.
		if (fieldsToPost.size() == 0)
			return DataInterception.empty();

		List<String> logMissingColumns = new ArrayList<String>();

		// Every mapping is checked, including ones no submitted field matched. On a mapping that
		// is blank in both fields, E603 wins.
		for (FieldMapping fieldMapping : fieldMappings) {
			final String formField = fieldMapping.getFormField();
			final String datasetField = fieldMapping.getDatasetField();
			if (StringUtils.isBlank(datasetField))
				throw new DatasetException(ErrorCodes.E603);

			if (StringUtils.isBlank(formField))
				throw new DatasetException(ErrorCodes.E604);

			//Check if the column is missing from the target table, counting the ones that had to be skipped
			if (!CommonDatasetUtils.checkForMissingColumn(DBUtils.columnName(datasetField), missingColumns,
					logMissingColumns, maxCreatableColumns)) {
				// missingColumns holds the table's existing columns (null when there is none), and
				// logMissingColumns collects the new ones. With 3 existing columns, a limit of 5
				// and 4 new mapped columns, 2 are added and columnsIgnored ends at 2. A repeated
				// column is not counted twice.
				columnsIgnored++;
			}
		}

		// The flag records whether a list of existing table columns was supplied.
		return new DataInterception(fieldsToPost, logMissingColumns, columnsIgnored,
				missingColumns != null);
	}

	/**
	 * Returns a copy of the given field mappings, with both the form and the dataset fields
	 * converted to their base names.
	 */
	public static List<FieldMapping> removeWildcards(List<FieldMapping> fieldMappings) {
		// This builds new mappings and leaves the caller's list as it is.
		List<FieldMapping> baseFieldMappings = new ArrayList<FieldMapping>();
		for (FieldMapping fieldMapping : fieldMappings)
			baseFieldMappings.add(new FieldMapping(FieldInfoUtils.asBase(fieldMapping.getFormField()),
					FieldInfoUtils.asBase(fieldMapping.getDatasetField()),
					fieldMapping.getUpdateLogicAction(),
					fieldMapping.getUpdateLogicOptions()
					));
		return baseFieldMappings;
	}

	/**
	 * Traverses the groupDataHolder recursively and sets the values to the dataFeedCollector
	 * pointer.
	 *
	 * @param groupDataHolder
	 *            current groupDataHolder to be used
	 * @param fieldMappings
	 *            List of {@link FieldMapping}
	 * @param uniqueIdField
	 *            the unique identifier field
	 * @param collector
	 *            the collector structure that holds the collected field => value mapping
	 * @param dataFeedCollectors all the available collectors
	 */
	private static void determineValuesToPushForGroup(GroupDataHolder groupDataHolder,
			List<FieldMapping> fieldMappings, String uniqueIdField, DataFeedCollector collector,
			List<DataFeedCollector> dataFeedCollectors) {
		for (Map.Entry<String, DataHolder> entry : groupDataHolder.entrySet()) {
			DataHolder dh = entry.getValue();
			if (dh instanceof FieldDataHolder) {
				String formField = entry.getKey();
				final FieldMapping fieldMapping = FieldMapping.findFieldMappingByFormField(fieldMappings,
						formField);
				final String datasetField = fieldMapping != null ? fieldMapping.getDatasetField() : null;
				// The first value wins per collector. A later form field mapped to the same
				// dataset field is dropped, and if that field is the unique ID field, the
				// collector is not marked main.
				if (datasetField != null && !collector.contains(datasetField)) {
					collector.addField(datasetField, ((FieldDataHolder) dh).getValue());
					// Mark the collector as the one holding the unique identifier
					if (formField.equals(uniqueIdField)) {
						collector.setUniqueIdCollector(true);
					}
				}
			}
			else if (dh instanceof GroupDataHolder) {
				// A plain group shares the current collector, so its fields belong to the same
				// feed entry.
				determineValuesToPushForGroup((GroupDataHolder) dh, fieldMappings, uniqueIdField,
						collector, dataFeedCollectors);
			}
			else if (dh instanceof RepeatedGroupDataHolder) {
				RepeatedGroupDataHolder rgdh = (RepeatedGroupDataHolder) dh;
				List<GroupDataHolder> instances = rgdh.getInstances();

				/**
				 * The rgdh might have more than one instances. In order to create a new entry on the
				 * dataFeedCollector I create a new DataFeedCollector for each instance. Each
				 * DataFeedCollector keeps a pointer to the parent Collector in order to copy the
				 * values when creating the main collector.
				 */
				for (int i = 0; i < instances.size(); i++) {
					GroupDataHolder instance = instances.get(i);
					// Each instance gets its own collector, chained to the enclosing one. It is
					// listed before recursing, so parents always precede their descendants in the
					// list.
					DataFeedCollector instanceCollector = new DataFeedCollector(collector, i);
					// Add the instance to the list that will eventually filter only the ones who
					// identify the entry
					dataFeedCollectors.add(instanceCollector);
					determineValuesToPushForGroup(instance, fieldMappings, uniqueIdField, instanceCollector, dataFeedCollectors);
				}
			}
		}
	}

	/**
	 * Data Feed collector used to store the mapped data in a specific order for field names / values
	 * mapping.
	 */
	public static class DataFeedCollector {

		// Data feed entries will have their own index
		private final int index;
		/**
		 * This is null only for the root, and that null ends the merge loop.
		 */
		private final DataFeedCollector parentDataFeedCollector;

		//field name - value mapping
		private final Map<String, String> dataFeed;
		private boolean uniqueIdCollector;

		public DataFeedCollector() {
			this(null, 0);
		}

		public DataFeedCollector(DataFeedCollector parentDataFeedCollector, int index) {
			this.parentDataFeedCollector = parentDataFeedCollector;
			this.index = index;
			// Insertion order is kept, so a feed lists its own fields in traversal order, followed
			// by the inherited ones.
			dataFeed = new LinkedHashMap<String, String>();
		}

		public boolean contains(String datasetField) {
			return dataFeed.containsKey(datasetField);
		}

		public void addField(String datasetField, String value) {
			dataFeed.put(datasetField, value);
		}

		public DataFeedCollector getParentDataFeedCollector() {
			return parentDataFeedCollector;
		}

		public Map<String, String> getDataFeed() {
			// This returns the live map, and determineValuesToPush merges parent values into it
			// directly.
			return dataFeed;
		}

		/**
		 * Check if this Collector holds the unique identifier field
		 * 
		 * @return true if this collector is the main collector of a datafeed entry
		 */
		public boolean isUniqueIdCollector() {
			return uniqueIdCollector;
		}

		/**
		 * Mark the collector as the main entry. A base Collector must have the unique identifier
		 * field and is used to take values from its parent.
		 * 
		 * @param uniqueIdFieldCollector
		 *            true if it is an Id Field Collector, otherwise false
		 */
		public void setUniqueIdCollector(boolean uniqueIdFieldCollector) {
			this.uniqueIdCollector = uniqueIdFieldCollector;
		}

		@Override
		public String toString() {
			return "DataFeedCollector{" +
					"index=" + index +
					", size=" + dataFeed.size() +
					", uniqueIdCollector=" + uniqueIdCollector +
					'}';
		}
	}
}

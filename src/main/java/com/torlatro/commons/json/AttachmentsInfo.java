package com.torlatro.commons.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torlatro.commons.attachments.json.FileInfo;
import com.torlatro.commons.datasets.json.DatasetInfo;
import com.torlatro.commons.datasets.json.PublishingLinkInfo;
import com.torlatro.commons.utils.FormInfo;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Metadata about the attachments used in a form. The <code>compareTo</code> method can be used to determine if two
 * <code>AttachmentsInfo</code> objects are equivalent.
 */
public class AttachmentsInfo implements Comparable<AttachmentsInfo> {

	/**
	 * JSON keys shared by toJson and the parsers below. Renaming one breaks reading of previously
	 * written JSON.
	 */
	public static final String DATASETS_FIELD_NAME = "datasets";
	public static final String FILES_FIELD_NAME = "files";
	public static final String ENUMERATORS_DATASET_ID = "enumeratorsDatasetId";
	public static final String PUBLISHING_LINK_INFO = "publishingLinkInfo";

	private SortedSet<DatasetInfo> datasets;
	private SortedSet<FileInfo> files;
	private String xmlDefinitionHash;
	private String enumeratorsDatasetId;
	private List<PublishingLinkInfo> publishingLinkInfo;

	public AttachmentsInfo() {

	}

	public AttachmentsInfo(
		SortedSet<DatasetInfo> datasets, 
		SortedSet<FileInfo> files) {
		
		this(datasets, files, null);
	}

	public AttachmentsInfo(
		SortedSet<DatasetInfo> datasets, 
		SortedSet<FileInfo> files,	
		String xmlDefinitionHash) {
		
		this(datasets, files, xmlDefinitionHash, null, null);
	}

	public AttachmentsInfo(
		SortedSet<DatasetInfo> datasets, 
		SortedSet<FileInfo> files,	
		String xmlDefinitionHash,
		String enumeratorsDatasetId, 
		List<PublishingLinkInfo> publishingLinkInfo) {
		
		this();
		setDatasets(datasets);
		setFiles(files);
		setXmlDefinitionHash(xmlDefinitionHash);
		setEnumeratorsDatasetId(enumeratorsDatasetId);
		setPublishingLinkInfo(publishingLinkInfo);
	}

	public SortedSet<DatasetInfo> getDatasets() {
		return datasets;
	}

	public void setDatasets(SortedSet<DatasetInfo> datasets) {
		this.datasets = datasets;
	}

	public SortedSet<FileInfo> getFiles() {
		return files;
	}

	public void setFiles(SortedSet<FileInfo> files) {
		this.files = files;
	}

	public String getXmlDefinitionHash() {
		return xmlDefinitionHash;
	}

	public void setXmlDefinitionHash(String xmlDefinitionHash) {
		this.xmlDefinitionHash = xmlDefinitionHash;
	}

	public String getEnumeratorsDatasetId() {
		return enumeratorsDatasetId;
	}

	public void setEnumeratorsDatasetId(String enumeratorsDatasetId) {
		this.enumeratorsDatasetId = enumeratorsDatasetId;
	}

	public List<PublishingLinkInfo> getPublishingLinkInfo() {
		return publishingLinkInfo;
	}

	public void setPublishingLinkInfo(List<PublishingLinkInfo> publishingLinkInfo) {
		this.publishingLinkInfo = publishingLinkInfo;
	}

	/**
	 * Retrieves the metadata for a given dataset.
	 *
	 * @param id the dataset ID
	 * @return a <code>DatasetInfo</code> object, or null if the given dataset ID is not found
	 */
	public DatasetInfo getDatasetInfo(String id) {
		if (datasets == null || id == null) {
			return null;
		}

		// Find the dataset with the specified ID
		for (DatasetInfo dataset : datasets) {
			if (id.equals(dataset.getId())) {
				return dataset;
			}
		}

		return null;
	}

	/**
	 * Retrieves the metadata for a given file attachment.
	 *
	 * @param filename the name of file attachment
	 * @return a <code>FileInfo</code> object, or null if the given file is not found
	 */
	public FileInfo getFileInfo(String filename) {
		if (files == null || filename == null) {
			return null;
		}

		for (FileInfo fileMetadata : files) {
			if (filename.equals(fileMetadata.getFilename())) {
				return fileMetadata;
			}
		}

		return null;
	}
	
	/**
	 * Returns operator similar to {@link Comparable#compareTo} that indicates the datasets and/or files attached to a
	 * form are different, but not if the enumerator list has changed.
	 * 
	 * <P>Files that appear in this object but not in the <code>other</code> object are ignored.</P>
	 *
	 * @param other the other object to compare to
	 * @return 0 if the objects match or if a dataset could only be compared by version, -1 * the comparison result if
	 *			a dataset or file timestamp or a dataset version differs, -1 if datasets or files are missing or the
	 *			publishing link info differs
	 */
	@Override
	public int compareTo(AttachmentsInfo other) {
		// Mismatches give -1 whichever side is newer or larger, so the result is not
		// antisymmetric. Use it as an equality test, not for ordering.
		boolean areTheSame = true;
		Collection<DatasetInfo> otherDatasets = other.getDatasets();
		// If otherDatasets is non-null, the first clause has already ruled out a null datasets, so
		// the size check cannot throw.
		if (datasets == null && otherDatasets != null ||
			datasets != null && otherDatasets == null ||
			otherDatasets != null && otherDatasets.size() != datasets.size()) {
			
			return -1;
		}

		if (otherDatasets != null) {
			for (DatasetInfo otherDatasetInfo : otherDatasets) {
				// Make sure every dataset of the other object exists here
				DatasetInfo datasetInfo = getDatasetInfo(otherDatasetInfo.getId());
				if (datasetInfo == null) {
					return -1;
				}
				
				long timeWhenFormSubmitted = datasetInfo.getTimestamp();
				long timeOfOther = otherDatasetInfo.getTimestamp();
				// A timestamp of 0 or less counts as missing, and 0 is the parse default. This
				// path clears areTheSame, so files are never compared, and matching versions end
				// in 0.
				if (timeWhenFormSubmitted <= 0 || timeOfOther <= 0) {
					// One of the objects doesn't have timestamp info. Do a version-only comparison instead.
					areTheSame = false;
					int status = FormInfo.compareNullSafe(datasetInfo.getVersion(), otherDatasetInfo.getVersion());
					if (status != 0) {
						// Datasets are different
						return -1 * status;
					}
				} else {
					// Compare by timestamp
					int status = FormInfo.compareNullSafe(timeWhenFormSubmitted, timeOfOther);
					if (status != 0) {
						// The datasets don't have the same timestamp. This might mean a dataset has been updated.
						return -1 * status;
					} else {
						status = FormInfo.compareNullSafe(datasetInfo.getVersion(), otherDatasetInfo.getVersion());
						if (status != 0) {
							// The datasets don't have the same version
							return -1 * status;
						}
					}
	
					// Publishing link info is checked only when both timestamps are present, and
					// again for each such dataset. It is compared as Gson JSON text, so list order
					// matters, and two null lists both serialise to "null" and match.
					List<PublishingLinkInfo> otherPublishingLinkInfo = other.getPublishingLinkInfo();
					GsonBuilder gsonBuilder = new GsonBuilder();
					Gson gson = gsonBuilder.create();
					String thisPublishingLinkInfoJson = gson.toJson(getPublishingLinkInfo());
					String otherPublishingLinkInfoJson = gson.toJson(otherPublishingLinkInfo);
					if (!thisPublishingLinkInfoJson.equals(otherPublishingLinkInfoJson)) {
						return -1;
					}
				}
			}
		}
	
		// Files are compared only when every dataset had timestamps on both sides, or when both
		// dataset sets are null.
		if (areTheSame) {
			// Dataset timestamps are the same
			return compareFiles(other);
		}

		return 0;
	}
	
	/**
	 * Helper method that compares only the files fields on this object and an input object.
	 * 
	 * <P>If either object does not contain any information about the files, then zero is returned.</P>
	 * 
	 * @param other the other object to compare to
	 * @return 0 if the files are thought to be the same, -1 * the timestamp comparison result if any file timestamps
	 *		differ between the two, and -1 if a file of the other object is missing here.
	 */
	public int compareFiles(AttachmentsInfo other) {
		/*
		 * Compare piecewise each file of the other object that has an entry here, by timestamp.
		 */
		Collection<FileInfo> otherFiles = other.getFiles();
		// Files present here but absent from other are never examined.
		if (otherFiles == null || getFiles() == null) {
			// No file metadata to compare
			return 0;
		}

		for (FileInfo otherFile : otherFiles) {
			FileInfo correspondingFile = getFileInfo(otherFile.getFilename());
			if (correspondingFile == null) {
				return -1;
			} else {
				// Compare by timestamp
				int status = FormInfo.compareNullSafe(correspondingFile.getTimestamp(), otherFile.getTimestamp());
				if (status != 0) {
					// The files don't have the same timestamp. This might mean a file has been updated.
					return -1 * status;
				}
			}
		}

		return 0;
	}

	public String getDatasetInfoAsString() {
		SortedSet<DatasetInfo> datasets = getDatasets();
		// Datasets with ids ds1 and ds2 at versions 3 and 5 give "(ds1: 3, ds2: 5)". Null or empty
		// datasets give "".
		if (datasets == null || datasets.size() == 0) {
			return "";
		}

		StringBuilder datasetsPrefixBuilder = new StringBuilder();
		for (DatasetInfo dataset : datasets) {
			if (datasetsPrefixBuilder.length() > 0) {
				datasetsPrefixBuilder.append(", ");
			}
			datasetsPrefixBuilder.append(dataset.getId()).append(": ").append(dataset.getVersion());
		}

		return "(" + datasetsPrefixBuilder.toString() + ")";
	}
	
	public void setDatasetInfoAsString(String ignored) {
		// Intentionally does nothing; the value is derived from the datasets.
	}

	/**
	 * All four values are read from one JSON object. None of these factories set
	 * xmlDefinitionHash, so it is always null.
	 */
	public static AttachmentsInfo constructAttachmentsInfo(String json) {		
		SortedSet<DatasetInfo> datasets = constructDatasetInfoSet(json);
		SortedSet<FileInfo> files = constructFileInfoSet(json);
		String enumeratorsDatasetId = extractEnumeratorsDatasetId(json);
		// A missing publishingLinkInfo key reaches constructPublishingLinkInfo as "", not null,
		// because optString defaults to "".
		List<PublishingLinkInfo> publishingLinkInfo = PublishingLinkInfo.constructPublishingLinkInfo(extractPublishingLinkInfo(json));

		return new AttachmentsInfo(datasets, files, null, enumeratorsDatasetId, publishingLinkInfo);
	}

	public static AttachmentsInfo constructAttachmentsInfo(String datasetsJson, String filesJson) {
		return constructAttachmentsInfo(datasetsJson, filesJson, null, null);
	}

	public static AttachmentsInfo constructAttachmentsInfo(
		String datasetsJson, 
		String filesJson,
		String enumeratorsDatasetId, 
		String publishingLinkInfoJson) {
	
		SortedSet<DatasetInfo> datasets = constructDatasetInfoSet(datasetsJson);
		SortedSet<FileInfo> files = constructFileInfoSet(filesJson);
		List<PublishingLinkInfo> publishingLinkInfo = PublishingLinkInfo.constructPublishingLinkInfo(publishingLinkInfoJson);

		return new AttachmentsInfo(datasets, files, null, enumeratorsDatasetId, publishingLinkInfo);
	}

	public static SortedSet<DatasetInfo> constructDatasetInfoSet(String json) {
		// Blank input, a missing "datasets" key, or any malformed entry all give null, not an
		// empty set.
		if (json == null || json.trim().length() == 0) {
			return null;
		}
	
		SortedSet<DatasetInfo> results = null;
		try {
			JSONArray datasetsInfoArray = new JSONObject(json).optJSONArray(DATASETS_FIELD_NAME);
			if (datasetsInfoArray != null) {
				// The TreeSet orders entries by DatasetInfo's comparison, so entries that compare
				// equal collapse into one.
				results = new TreeSet<>();
				for (int i = 0; i < datasetsInfoArray.length(); i++) {
					JSONObject datasetInfo = datasetsInfoArray.getJSONObject(i);
					String id = datasetInfo.getString("id");
					String title = datasetInfo.getString("title");
					int version = datasetInfo.getInt("version");
					// A missing timestamp becomes 0, which compareTo treats as absent and so falls
					// back to version comparison.
					long timestamp = datasetInfo.optLong("timestamp", 0);
					long highestDuo = datasetInfo.optLong("highestDuo", 0);
					String uniqueRecordField = datasetInfo.optString("uniqueRecordField");

					DatasetInfo infoSummary = new DatasetInfo(id, title, version, timestamp, highestDuo, uniqueRecordField);
					results.add(infoSummary);
				}
			}
		} catch (JSONException e) {
			// Log error and ignore the datasets
			e.printStackTrace();
			return null;
		}

		return results;
	}

	public static SortedSet<FileInfo> constructFileInfoSet(String json) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
	
		SortedSet<FileInfo> results = null;
		try {
			JSONArray filesInfoArray = new JSONObject(json).optJSONArray(FILES_FIELD_NAME);
			if (filesInfoArray != null) {
				results = new TreeSet<>();
				for (int i = 0; i < filesInfoArray.length(); i++) {
					JSONObject fileInfo = filesInfoArray.getJSONObject(i);
					String filename = fileInfo.getString("filename");
					// timestamp is required here. One file entry without it discards the whole
					// set.
					long timestamp = fileInfo.getLong("timestamp");

					FileInfo infoSummary = new FileInfo(filename, timestamp);
					results.add(infoSummary);
				}
			}
		} catch (JSONException e) {
			// Log error and ignore the files
			e.printStackTrace();
			return null;
		}

		return results;
	}

	public static String extractEnumeratorsDatasetId(String json) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}

		try {
			return new JSONObject(json).optString(ENUMERATORS_DATASET_ID);
		} catch (JSONException e) {
			// Log error and ignore the value
			e.printStackTrace();
			return null;
		}
	}

	public static String extractPublishingLinkInfo(String json) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}

		try {
			return new JSONObject(json).optString(PUBLISHING_LINK_INFO);
		} catch (JSONException e) {
			// Log error and ignore the value
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * xmlDefinitionHash is not written, so it does not survive a round trip.
	 */
	public static String toJson(AttachmentsInfo attachmentsInfo) throws JSONException {
		JSONObject attachmentsInfoJson = new JSONObject();

		JSONArray datasetsJson = null;
		SortedSet<DatasetInfo> datasets = attachmentsInfo.getDatasets();
		if (datasets != null) {
			datasetsJson = new JSONArray();
			for (DatasetInfo dataset : datasets) {
				JSONObject datasetJson = new JSONObject();
				datasetJson.put("id", dataset.getId());
				datasetJson.put("title", dataset.getTitle());
				datasetJson.put("version", dataset.getVersion());
				datasetJson.put("timestamp", dataset.getTimestamp());
				datasetJson.put("highestDuo", dataset.getHighestDuo());
				datasetJson.put("uniqueRecordField", dataset.getUniqueRecordField());
				datasetsJson.put(datasetJson);
			}
		}

		JSONArray filesJson = null;
		SortedSet<FileInfo> files = attachmentsInfo.getFiles();
		if (files != null) {
			filesJson = new JSONArray();
			for (FileInfo file : files) {
				JSONObject fileJson = new JSONObject();
				fileJson.put("filename", file.getFilename());
				fileJson.put("timestamp", file.getTimestamp());
				filesJson.put(fileJson);
			}
		}
		
		// org.json drops a key whose value is null, so null sets are omitted and read back as
		// null. Empty sets are written as [] and read back as empty sets.
		attachmentsInfoJson.put(DATASETS_FIELD_NAME, datasetsJson);
		attachmentsInfoJson.put(FILES_FIELD_NAME, filesJson);
		attachmentsInfoJson.put(ENUMERATORS_DATASET_ID, attachmentsInfo.getEnumeratorsDatasetId());
		
		List<PublishingLinkInfo> publishingLinkInfo = attachmentsInfo.getPublishingLinkInfo();
		if (publishingLinkInfo != null) {
			// The list is stored as a JSON string inside the object, matching
			// extractPublishingLinkInfo, which reads it back with optString.
			attachmentsInfoJson.put(PUBLISHING_LINK_INFO, new GsonBuilder().create().toJson(publishingLinkInfo));
		}

		return attachmentsInfoJson.toString();
	}

	@Override
    public String toString() {
        return getDatasetInfoAsString();
    }

}

package com.torlatro.commons.utils;

import com.torlatro.commons.attachments.json.FileInfo;
import com.torlatro.commons.datasets.json.DatasetInfo;
import com.torlatro.commons.json.AttachmentsInfo;

import java.util.Iterator;
import java.util.SortedSet;

import org.apache.commons.lang3.StringUtils;

/**
 * Identifies a form version by id, version and attachments. Its natural order lists higher version
 * strings first and null versions last.
 */
public class FormInfo implements Comparable<FormInfo> {
	
	public static final String KEY_PARTS_SEPARATOR = "@";

	private final FormMeta formMeta;
	private final AttachmentsInfo attachmentsInfo;
	
	/**
	 * Built lazily by getKey, or preset by the three-argument constructor without checking it
	 * against formMeta.
	 */
	private String key;
	
	/**
	 * Distinct from null-- this is included in the key to differentiate 
	 * no version from null version.
	 */
	public static final String NO_VERSION = "NO_VERSION";
	
	public FormInfo(String id, String version) {
		this(id, version, null);
	}

	public FormInfo(String id, String version, AttachmentsInfo attInfo) {
		formMeta = new FormMeta();
		formMeta.setId(id);
		// A null version leaves the FormMeta version unset.
		if (version != null) {
			formMeta.setVersion(version);
		}
		this.attachmentsInfo = attInfo;
	}

	public FormInfo(FormMeta formMeta, AttachmentsInfo attInfo) {
		this(formMeta, attInfo, null);
	}
	
	public FormInfo(FormMeta formMeta, AttachmentsInfo attInfo, String key) {
		this.formMeta = formMeta;
		this.attachmentsInfo = attInfo;
		this.key = key;
	}
	
	public String getKey() {
		// Computed once, so later changes to formMeta or the attachments do not change the key.
		if (key == null) {
			key = createKey();
		}
		return key;
	}
	
	/**
	 * Creates a string version of the form id (and the given label)
	 * 
	 * @param label
	 * @param id 
	 * @return an empty string if no id exists
	 */
	public static String createIdStringUI(String label, String id) {
		String ret = "";
		if (StringUtils.isNotBlank(id)) {
			ret = label + " " + id;
		}
		return ret;
	}

	/**
	 * Creates a string version of the form and dataset versions, and the given
	 * label. Returns an empty string if no versions exist.
	 * 
	 * @param label
	 * @param formVersion 
	 * @param datasetsInfoStr
	 */
	public static String createVersionStringUI(String label, String formVersion, String datasetsInfoStr) {
		String tmpStr = "";
		
		if (StringUtils.isBlank(datasetsInfoStr)) {
			if (StringUtils.isNotBlank(formVersion)) {
				tmpStr = formVersion;
			}
		} else {
			if (StringUtils.isNotBlank(formVersion)) {
				tmpStr = formVersion + " " + datasetsInfoStr;
			} else {
				tmpStr = datasetsInfoStr;
			}
		}
		
		String ret = "";
		if (StringUtils.isNotBlank(tmpStr)) {
			ret = label + " " + tmpStr;
		}
		return ret;
	}
	
	/**
	 * A helper method for compare methods involving
	 * objects that might be null.
	 * <p>
	 * The comparison of non-null objects is reversed, and a null
	 * value compares as "greater than" any object.
	 *  
	 * @param one
	 * @param two
	 */
	public static <T> int compareNullSafe(Comparable<T> one, T two)  {
		// For example, ("2", "1") gives -1 and (null, "1") gives 1.
		if (one == null) {
			if (two == null) {
				return 0;
			} else {
				// one is null, but two isn't
				return 1;
			}
		}
		
		// one is not null, but two could be
		
		if (two == null) {
			// two is null, but one isn't
			return -1;
		}
		
		// neither are null
		
		return -1 * one.compareTo(two);
	}
	
	public FormMeta getFormMeta() {
		return formMeta;
	}

	public AttachmentsInfo getAttachmentsInfo() {
		return attachmentsInfo;
	}
	
	
	/**
	 * Return a string describing ID information. Must pass in the label
	 * since this string includes localized property names.
	 * 
	 * @return an empty string if no id.
	 */
	public String getIdInfoForUI(String label) {
		String id = null;
		if (getFormMeta() != null) {
			id = getFormMeta().getId();
		}
		return createIdStringUI(label, id);
	}

	
	/**
	 * Return a string describing version information. Must pass in the label
	 * since this string includes localized property names.
	 * 
	 * @return either formVersion, formVersion + datasetVersions, datasetVersions, or an empty string.
	 */
	public String getVersionInfoForUI(String label) {
		// Unlike getIdInfoForUI, this requires a non-null formMeta.
		return createVersionStringUI(label, getFormMeta().getVersion(), 
				(attachmentsInfo == null) ? "" : attachmentsInfo.getDatasetInfoAsString());
	}
	
	
	/**
	 * Create a key that will uniquely differentiate form versions, even if two
	 * AttachmentsInfo objects are not "identical." If two "different"
	 * AttachmentsInfo objects represent the same form version, they will return
	 * the same key.
	 */
	protected String createKey() {
		
		StringBuilder sb = new StringBuilder();
		// Key format is id@version@hash, with a blank version written as NO_VERSION. This keeps
		// the second part non-empty, because fromKey drops empty tokens.
		sb.append(getFormMeta().getId());
		sb.append(KEY_PARTS_SEPARATOR);
		String version = getFormMeta().getVersion();
		if (StringUtils.isNotBlank(version)) {
			sb.append(version);
		} else {
			sb.append(NO_VERSION);
		}
		sb.append(KEY_PARTS_SEPARATOR);
		
		SortedSet<DatasetInfo> datasets = attachmentsInfo == null ? null : attachmentsInfo.getDatasets();
		SortedSet<FileInfo> files = attachmentsInfo == null ? null : attachmentsInfo.getFiles();
		String xmlHash = attachmentsInfo == null ? null : attachmentsInfo.getXmlDefinitionHash();
		
		// make a copy of the attachments information, to customize
		// this calculation
		AttachmentsInfo ai = new AttachmentsInfo(datasets, files, xmlHash);
		// Empty and null sets must serialize alike, or the same form version would get two keys.
		if (datasets != null && datasets.isEmpty()) {			// both empty and null datasets
			ai.setDatasets(null);								// should be represented 
		}														// by a null datasets value
		if (files != null && files.isEmpty()) {					// both empty and null files
			ai.setFiles(null);									// should be represented 
		}														// by a null files value
		
		// The hash depends on how GsonUtils serializes AttachmentsInfo, so a change to its fields
		// changes every key.
		String aiString = GsonUtils.toJson(ai);
		sb.append(SharedUtils.MD5(aiString));
		
		return sb.toString();
		
	}
	
	/**
	 * Recreates a {@link FormInfo} object from the given key.
	 * 
	 * @param key
	 */
	public static FormInfo fromKey(String key) {
		// StringUtils.split drops empty tokens, so an id containing "@" shifts the parts. A key
		// with fewer than two parts throws ArrayIndexOutOfBoundsException. Only id and version are
		// restored; attachments are not.
		String[] keyParts = StringUtils.split(key, KEY_PARTS_SEPARATOR);
		
		String formVersion = keyParts[1];
		if (formVersion.equals(NO_VERSION)) {
			formVersion = null;
		}
		return new FormInfo(keyParts[0], formVersion);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// A missing version prints as "null".
		sb.append("form version:").append(getFormMeta().getVersion());
		if (attachmentsInfo != null && attachmentsInfo.getDatasets() != null
				&& attachmentsInfo.getDatasets().size() > 0) {
			Iterator<DatasetInfo> i = attachmentsInfo.getDatasets().iterator();
			while (i.hasNext()) {
				DatasetInfo ads = i.next();
				sb.append(", [dataset: id=").append(ads.getId()).append("|v=").append(ads.getVersion()).append("]");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Provides a natural comparison of two different {@link FormInfo} objects.
	 * <p>
	 * First, the objects compare their form versions. If these are different,
	 * they return the result of that comparison. If they are both the same
	 * version, the method returns the result of comparing the respective
	 * attached datasets.
	 * 
	 * @return positive number (or 1) if this object is greater than the other
	 * object, negative number (or -1) if this object is less than the other
	 * object, 0 if they are equal. This is the expected convention when using
	 * {@link Comparable} objects.
	 */
	@Override
	public int compareTo(FormInfo otherFormInfo) {
		
		// Versions compare as strings, so "10" orders before "9".
		String version1 = (getFormMeta() == null) ? null : getFormMeta().getVersion();
		String version2 = (otherFormInfo.getFormMeta() == null) ? null : otherFormInfo.getFormMeta().getVersion();
		
		// compare form versions first
		int result = compareNullSafe(version1, version2);
		
		if (result != 0) {
			// versions differ, no need to compare attachments
			return result;
		}
		
		// we have the same versions, compare the datasets
		result = compareNullSafe(this.getAttachmentsInfo(), otherFormInfo.getAttachmentsInfo());
		return result;
	}
	
	/**
	 * Compares two {@link FormInfo} objects (see {@link #compareTo(FormInfo)}) and
	 * returns true if form1 is strictly newer than form2.
	 * 
	 * @param form1
	 * @param form2
	 * @return false if form1 is not newer than form2 or if form2 is null;
	 * true if only form2 is non-null
	 * @see {@link #compareTo(FormInfo)}
	 */
	public static boolean isVersionNewer(FormInfo form1, FormInfo form2) {
		// A null form1 counts as newer than a non-null form2, as documented above.
		if (form1 == null) {
			return (form2 == null) ? false : true;
		}
		if (form2 == null) {
			return false;
		}
		
		// @see {@link #compareTo(FormInfo)}
		if (form1.compareTo(form2) > 0) {
			return true;
		}
		
		return false;
	}

	/**
	 * Compares two {@link FormInfo} objects (see {@link #compareTo(FormInfo)}) and
	 * returns true if form1 is strictly newer than form2.
	 * <p>
	 * This method ignores any attached datasets, and only compares the form versions
	 * and the attached files.
	 * 
	 * @param form1
	 * @param form2
	 * @return false if form1 is not newer than form2 or if form2 is null;
	 * true if only form2 is non-null
	 */
	public static boolean isVersionNewerExcludingDatasets(FormInfo form1, FormInfo form2) {
		if (form1 == null) {
			return (form2 == null) ? false : true;
		}
		if (form2 == null) {
			return false;
		}
		
		// @see {@link #compareTo(FormInfo)}
		if (form1.compareFormExcludingDatasets(form2) > 0) {
			return true;
		}
		
		return false;

	}
	
	public static boolean isFormKey(String formKey) {
		// Only checks for the separator; it does not check that the key parses.
		return (StringUtils.isNotBlank(formKey) && formKey.contains(KEY_PARTS_SEPARATOR));
	}
	
	/**
	 * This method is almost identical to {@link #compareTo(FormInfo)}, but it ignores
	 * any attached datasets.
	 */
	private int compareFormExcludingDatasets(FormInfo otherFormInfo) {
		
		String version1 = (getFormMeta() == null) ? null : getFormMeta().getVersion();
		String version2 = (otherFormInfo.getFormMeta() == null) ? null : otherFormInfo.getFormMeta().getVersion();
		
		// compare form versions first
		int result = compareNullSafe(version1, version2);
		
		if (result != 0) {
			// versions differ, no need to compare attachments
			return result;
		}
		
		// ignore datasets
		// we have the same versions, compare the files
		AttachmentsInfo ai1 =  this.getAttachmentsInfo();
		AttachmentsInfo ai2 = otherFormInfo.getAttachmentsInfo();
		
		// Null attachments order after non-null ones, as in compareNullSafe.
		if (ai1 == null) {
			// ai1 is null, ai2 may be null too
			return (ai2 == null) ? 0 : 1;
		}
		if (ai2 == null) {
			// ai2 is null and ai1 isn't
			return -1;
		}
		
		// Negated to keep the same direction as the version comparison above.
		result = -1 * ai1.compareFiles(ai2);
		return result;
		
	}
}

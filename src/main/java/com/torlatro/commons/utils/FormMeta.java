/*
 * Holds a form's id, version, title, submission URI, public key, group id and ordinal in plain
 * fields, and is also a string map. Only the title is mirrored between its field and the map's
 * "title" entry.
 */
package com.torlatro.commons.utils;

import java.util.LinkedHashMap;

public class FormMeta extends LinkedHashMap<String, String> {

	private static final long serialVersionUID = -7382005168139983569L;

  public static final String TITLE_KEY = "title";
  
  private String title;
  private String id;
  private String version;
  private String submissionUri;
  private String base64RsaPubliKey;
 
  private int groupId;
  private float ordinal;
  
  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }
  
  public void setId(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public String getVersion() {
    return version;
  }
 
  public void setSubmissionUri(String submissionUri) {
    this.submissionUri = submissionUri;
  }

  public String getSubmissionUri() {
    return submissionUri;
  }
  
  public void setBase64RsaPubliKey(String base64RsaPubliKey) {
    this.base64RsaPubliKey = base64RsaPubliKey;
  }

  public String getBase64RsaPubliKey() {
    return base64RsaPubliKey;
  }
  
  public int getGroupId() {
  	return groupId;
  }
  
  public void setGroupId(int groupId) {
  	this.groupId = groupId;
  }
  
  public float getOrdinal() {
  	return ordinal;
  }
  
  public void setOrdinal(float ordinal) {
  	this.ordinal = ordinal;
  }
  
  /**
   * A "title" lookup reads the field, not the map entry. So after setTitle alone, get("title")
   * sees the new title while containsKey and entrySet do not.
   */
  @Override
  public String get(Object key) {
    if (TITLE_KEY.equals(key)) {
      return getTitle();
    }
    return super.get(key);
  }
  
  /**
   * Putting "title" updates both the field and the map entry, so the two agree after this call.
   */
  @Override
  public String put(String key, String value) {
    if (TITLE_KEY.equals(key)) {
      setTitle(value);
    }
    return super.put(key, value);
  }
}

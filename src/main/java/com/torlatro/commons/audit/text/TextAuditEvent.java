/*
 * Serializable record of one audit event. It holds a device time as text, a form time as a
 * primitive long that defaults to 0, a field name, an event string, and a duration that stays null
 * until it is set. The class has only getters and setters; nothing checks or derives values.
 */
package com.torlatro.commons.audit.text;

import java.io.Serializable;

public class TextAuditEvent implements Serializable {
	
	private static final long serialVersionUID = 228728499546069924L;

	private String deviceTime;
	
	private long formTime;
	
	private String fieldName;
	
	private String event;
	
	private Long duration;

	public String getDeviceTime() {
		return deviceTime;
	}

	public void setDeviceTime(String deviceTime) {
		this.deviceTime = deviceTime;
	}

	public long getFormTime() {
		return formTime;
	}

	public void setFormTime(long formTime) {
		this.formTime = formTime;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

}

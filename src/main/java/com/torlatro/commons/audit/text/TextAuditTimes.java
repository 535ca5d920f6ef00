package com.torlatro.commons.audit.text;

/**
 * Both spans start at 0, so an unset value cannot be told apart from a real zero.
 */
public class TextAuditTimes {

	/**
	 * How much older than the question the audit event is, in milliseconds.
	 */
	private long appearedAfterMillis = 0;

	/**
	 * How much time elapsed between the time the user answered this question and the previous one,
	 * including the time spent during the swipe forward?
	 * Or in other words, how much time has the user spent to answer this question?
	 * In milliseconds.
	 */
	private long responseTimeMillis = 0;

	public long getAppearedAfterMillis() {
		return appearedAfterMillis;
	}

	public void setAppearedAfterMillis(long appearedAfterMillis) {
		this.appearedAfterMillis = appearedAfterMillis;
	}

	public long getResponseTimeMillis() {
		return responseTimeMillis;
	}

	public void setResponseTimeMillis(long responseTimeMillis) {
		this.responseTimeMillis = responseTimeMillis;
	}

}

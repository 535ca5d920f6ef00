/*
 * Checked exception that carries a minimum-seconds string, returned unchanged by
 * getMinimumSeconds; it sets no message or cause.
 */
package com.torlatro.commons.audit;

public class SpeedViolationException extends Exception {
	
	private final String minimumSeconds;
	
	public SpeedViolationException(String minimumSeconds) {
		this.minimumSeconds = minimumSeconds;
	}

	public String getMinimumSeconds() {
		return minimumSeconds;
	}
	

}

/*
 * Single-method callback that hands an exception to the implementer for processing.
 */
package com.torlatro.commons.audit;

public interface AuditingSavePointExceptionHandler {
	
	public void handle(Exception e);

}

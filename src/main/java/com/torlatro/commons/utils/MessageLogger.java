/*
 * Declares logging at error, warning, info and debug levels; error can also take an exception.
 */
package com.torlatro.commons.utils;

public interface MessageLogger {
	
	public void error(String message);

	public void error(String message, Exception e);

	public void warn(String message);
	
	public void info(String message);
	
	public void debug(String message);
}

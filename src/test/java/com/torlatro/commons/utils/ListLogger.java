package com.torlatro.commons.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A message logger, as a caller hands it in, that keeps what it was told.
 */
public class ListLogger implements MessageLogger {

	public final List<String> messages = new ArrayList<String>();

	public void error(String message) {
		messages.add("error: " + message);
	}

	/**
	 * The exception is dropped. Only the message is kept, with the same prefix as the one-argument
	 * form.
	 */
	public void error(String message, Exception e) {
		messages.add("error: " + message);
	}

	public void warn(String message) {
		messages.add("warn: " + message);
	}

	public void info(String message) {
		messages.add("info: " + message);
	}

	public void debug(String message) {
		messages.add("debug: " + message);
	}
}

/*
 * A checked exception that carries only a message, with no error code or cause.
 */
package com.torlatro.commons.datasets;

public class DatasetWarning extends Exception {

	private static final long serialVersionUID = 5492567508438616497L;

	public DatasetWarning(String message) {
		super(message);
	}
}

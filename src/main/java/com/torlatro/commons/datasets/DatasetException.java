/*
 * A checked exception for dataset operations that carries an ErrorCodes value along with its
 * message. The one-argument constructor takes its message from the code, while the others use the
 * given message and, optionally, a cause.
 */
package com.torlatro.commons.datasets;

public class DatasetException extends Exception {

	private static final long serialVersionUID = 2589800796382431214L;

	private final ErrorCodes errorCodes;

	public DatasetException(ErrorCodes errorCodes) {
		super(errorCodes.getMessage());
		this.errorCodes = errorCodes;
	}

	public DatasetException(ErrorCodes errorCodes, String message) {
		super(message);
		this.errorCodes = errorCodes;
	}

	public DatasetException(ErrorCodes errorCodes, String message, Throwable cause) {
		super(message, cause);
		this.errorCodes = errorCodes;
	}

	public ErrorCodes getErrorCodes() {
		return errorCodes;
	}
}

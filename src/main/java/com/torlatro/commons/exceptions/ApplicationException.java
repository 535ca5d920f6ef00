/*
 * Checked exception that carries an HTTP status code and an optional error payload alongside its
 * message.
 */
package com.torlatro.commons.exceptions;

public class ApplicationException extends Exception {

    private static final long serialVersionUID = -8680254754755877441L;

    private final int httpErrorCode;
    /**
     * Null unless the third constructor is used; only the second constructor records a cause.
     */
    private final Object errorObject;

    public ApplicationException(String message, int httpErrorCode) {
        super(message);
        this.httpErrorCode = httpErrorCode;
        this.errorObject = null;
    }

    /**
     * Keeps the underlying cause for stack traces while reporting the given status code.
     */
    public ApplicationException(String message, Throwable cause, int httpErrorCode) {
        super(message, cause);
        this.httpErrorCode = httpErrorCode;
        this.errorObject = null;
    }

    public ApplicationException(String message, int httpErrorCode, Object errorObject) {
        super(message);
        this.httpErrorCode = httpErrorCode;
        this.errorObject = errorObject;
    }

    public int getHttpErrorCode() {
        return httpErrorCode;
    }

    public Object getErrorObject() {
        return errorObject;
    }

}

package com.torlatro.commons.audit;

/**
 * Checked, so callers of onSurveyDiscarded and onSurveyFinished must handle it.
 */
public class AuditException extends Exception {
    /**
     * Creates a AuditException with the given information.
     *
     * @param text    a human-readable message describing the exception
     * @param wrapped the underlying, wrapped exception or <code>null</code>
     */
    public AuditException(String text, Throwable wrapped) {
        super(text, wrapped);
    }
}

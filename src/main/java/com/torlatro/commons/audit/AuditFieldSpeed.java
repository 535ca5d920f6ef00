package com.torlatro.commons.audit;

import org.javarosa.core.model.FormIndex;

/**
 * Defines the operations needed to be supported in order to handle speed violations.
 */
public interface AuditFieldSpeed<T> extends AuditField<T> {
    /**
     * Handles form index speed violation.
     *
     * @param violationCount the number of speed violations that have occurred.
     * @param questionIndex  the question that speed violation occurred.
     */
    public void onSpeedViolated(int violationCount, FormIndex questionIndex);
}

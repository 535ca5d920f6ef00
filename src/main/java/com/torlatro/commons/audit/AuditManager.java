package com.torlatro.commons.audit;

import org.javarosa.core.model.FormIndex;

/**
 * Defines the operations that need to be supported in order to manage audits.
 */
public interface AuditManager<T> {
    /**
     * Handles form index activation/deactivation.
     *
     * @param questionIndex the index of the question that is currently being displayed in the UI.
     */
    public void onFormIndex(final FormIndex questionIndex);

    /**
     * Handles survey discarding, setting all the necessary data for the different audit fields.
     *
     * @param survey the survey to discard.
     */
    public void onSurveyDiscarded(T survey) throws AuditException;

    /**
     * Handles survey finalization, completing the auditing process.
     *
     * @param survey             the survey being finalized.
     * @param instanceCompletion indicate whether all questions passed their constraints.
     */
    public void onSurveyFinished(T survey, boolean instanceCompletion)
            throws AuditException;

    /**
     * Sets the mic availability.
     *
     * @param micAvailable indicate whether the microphone is free for recording.
     */
    public void setMicAvailable(boolean micAvailable);

    /**
     * Handles savepoints.
     *
     * @param survey           the survey to put into savepoint and finalize.
     * @param exceptionHandler error handler for savepoint operation
     */
    public void onSavePoint(T survey, AuditingSavePointExceptionHandler exceptionHandler);

    /**
     * The speedViolationsManager instance.
     *
     * @return SpeedViolationsManager
     */
    public SpeedViolationsManager<T> getSpeedViolationsManager();

    /**
     * Indicates whether an active text audit field with choices appearance exists.
     *
     * @return true if such a field exists, false otherwise.
     */
    public boolean activeTextAuditFieldWithChoicesAppearanceExists();
}

package com.torlatro.commons.audit;

import java.io.IOException;

import org.javarosa.core.model.FormIndex;
import org.javarosa.core.model.instance.TreeElement;

/**
 * Defines the operations that need to be supported in order to handle auditing.
 * <p/>
 * This interface should be used by special fields that require complex operations around form index
 * activation/deactivation in order to implement some auditing functionality.
 */
public interface AuditField<T> {
    /**
     * Indicates whether the element is associated with the current form index (e.g. active).
     *
     * @return true if the question is associated with the current form index (e.g. active), false
     * otherwise.
     */
    public boolean isActive();

    /**
     * Sets whether the element is associated with the current form index (e.g. active).
     *
     * @param active true if the question should be considered active, false otherwise.
     */
    public void setActive(boolean active);

    /**
     * The tree element for the field.
     *
     * @return the tree element for the field.
     */
    public TreeElement getAuditElement();

    /**
     * Handles survey start, initializing the required data for the different audit fields.
     */
    public void surveyStarted();

    /**
     * Handles form index deactivation.
     *
     * @param questionIndex for this question.
     */
    public void onFormIndexDeactivated(FormIndex questionIndex);

    /**
     * Handles form index activation.
     *
     * @param questionIndex for this question.
     */
    public void onFormIndexActivated(FormIndex questionIndex) throws IOException;

    /**
     * Handles survey finalization, finishing the required actions to finalize the different fields
     * audit log.
     *
     * @param survey    the survey that is being audited.
     * @param completed indicates whether the survey was completed.
     * @param suspended indicates whether the survey is being suspended.
     */
    public void finalizeAuditingProcess(T survey, final boolean completed, boolean suspended)
            throws IOException;

    /**
     * Indicates whether auditing could continue after an edit on the contents of the element.
     *
     * @param survey the survey.
     * @return boolean whether or not to audit.
     */
    public boolean canResumeOnEdit(T survey);
}

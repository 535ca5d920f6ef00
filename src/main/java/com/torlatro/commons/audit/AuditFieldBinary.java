package com.torlatro.commons.audit;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import org.javarosa.core.model.data.IAnswerData;

/**
 * Defines the operations needed to be supported in order to handle binary audit files.
 */
public interface AuditFieldBinary<T> extends AuditField<T> {
    /**
     * The priority for the binary field, if more than one binary field should be active at the same
     * time.
     * <p/>
     * Binary fields with the highest priority should be used.
     *
     * @return the priority for the binary field, if more than one binary field should be active at
     * the same time. Binary fields with the highest priority should be used.
     */
    public int getPriority();

    /**
     * Audit filename pattern.
     */
    public Pattern getFilenamePattern();

    /**
     * Creates the audit file.
     *
     * @return the file.
     */
    public File createTargetFile();

    /**
     * Audit percentage.
     *
     * @return the audit percentage.
     */
    public float getPercentage();

    /**
     * Sets whether the resources are available for use in the binary field.
     *
     * @param available true/false whether or not the resource is available
     */
    public void setResourcesAvailable(boolean available);

    /**
     * This method is called when the data model has been modified.
     *
     * @param survey the survey.
     * @param data   the data for the audit field answer.
     */
    public void updateExistingAnswer(T survey, IAnswerData data);

    /**
     * Handles save points during the audit.
     *
     * @param survey the survey to save point.
     */
    public void onSavePoint(T survey) throws IOException;
}

/*
 * Links a form field to a dataset field along with how the form value is updated, which is replace
 * by default, plus optional update settings. Two static lookups search a list of mappings, one by
 * form field and one by dataset field, where the dataset lookup also matches repeated instances.
 * Equality and hashing cover all four properties.
 */
package com.torlatro.commons.datasets.fieldmapping;

import com.torlatro.commons.datasets.CommonDatasetUtils;
import com.torlatro.commons.datasets.FieldMatch;
import com.torlatro.commons.forms.client.FieldInfoUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FieldMapping implements Serializable {

    private String formField;

    private String datasetField;

    private FieldUpdateLogicAction updateLogicAction;

    private FieldUpdateLogicOptions updateLogicOptions;

    public FieldMapping() {
    }

    public FieldMapping(String formField, String datasetField) {
        // Defaults to REPLACE with no options.
        this(formField, datasetField, FieldUpdateLogicAction.REPLACE, null);
    }

    public FieldMapping(String formField, String datasetField, FieldUpdateLogicAction updateLogicAction, FieldUpdateLogicOptions updateLogicOptions) {
        this.formField = formField;
        this.datasetField = datasetField;
        this.updateLogicAction = updateLogicAction;
        this.updateLogicOptions = updateLogicOptions;
    }

    public String getFormField() {
        return formField;
    }

    public void setFormField(String formField) {
        this.formField = formField;
    }

    public String getDatasetField() {
        return datasetField;
    }

    public void setDatasetField(String datasetField) {
        this.datasetField = datasetField;
    }

    public FieldUpdateLogicAction getUpdateLogicAction() {
        return updateLogicAction;
    }

    public void setUpdateLogicAction(FieldUpdateLogicAction updateLogicAction) {
        this.updateLogicAction = updateLogicAction;
    }

    public FieldUpdateLogicOptions getUpdateLogicOptions() {
        return updateLogicOptions;
    }

    public void setUpdateLogicOptions(FieldUpdateLogicOptions updateLogicOptions) {
        this.updateLogicOptions = updateLogicOptions;
    }

    /**
     * Returns the first mapping whose form field equals the argument; a null argument never
     * matches and yields null.
     */
    public static FieldMapping findFieldMappingByFormField( List<FieldMapping> fieldMappings, String formField ) {
        for( FieldMapping fieldMapping : fieldMappings ) {
            if(formField != null && formField.equals( fieldMapping.getFormField() )) {
                return fieldMapping;
            }
        }
        return null;
    }


    /**
     * Matches datasetField against each mapping's base dataset field and returns a new mapping
     * that keeps the caller's datasetField while copying the form field, action and options. For a
     * repeated mapping, the dimension of the first instance found among the map's keys is stripped
     * from datasetField before comparing. Because baseDatasetField is set before the loop, a
     * stripped value carries over to the mappings checked after it. A null datasetField returns
     * null.
     */
    public static FieldMapping getFieldMappingByDatasetField(List<FieldMapping> fieldMappings, String datasetField, Map<String, String> fieldNameAndColName) {
        String baseDatasetField = datasetField;

        for( FieldMapping fieldMapping : fieldMappings ) {

            if (datasetField != null && FieldInfoUtils.isRepeated(fieldMapping.getDatasetField())) {
                // We need to convert the dataset field name to merge with all instances
                List<FieldMatch> allInstances = CommonDatasetUtils.getMatchingInstances(fieldMapping.getDatasetField(), fieldNameAndColName.keySet());
                if (!allInstances.isEmpty()) {
                    baseDatasetField = datasetField.replace(allInstances.get(0).getDimension(), "");
                }
            }

            if(datasetField != null && baseDatasetField.equals( FieldInfoUtils.asBase(fieldMapping.getDatasetField()) )) {
                return new FieldMapping(fieldMapping.getFormField(), datasetField, fieldMapping.getUpdateLogicAction(), fieldMapping.getUpdateLogicOptions());
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FieldMapping that = (FieldMapping) o;

        return Objects.equals(formField, that.formField) && Objects.equals(datasetField, that.datasetField) && Objects.equals(updateLogicAction, that.updateLogicAction) && Objects.equals(updateLogicOptions, that.updateLogicOptions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(formField, datasetField, updateLogicAction, updateLogicOptions);
    }
}

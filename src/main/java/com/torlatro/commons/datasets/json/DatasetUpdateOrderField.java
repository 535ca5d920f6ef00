/*
 * Describes one field change in a dataset update order: the target field id, its new value, and
 * how the value is applied, through an action plus optional options. The static builder turns a
 * list of field mappings and a map of submitted values into one entry per mapping. Equality and
 * hashing cover all four fields, so entries can be compared or deduplicated by content.
 */
package com.torlatro.commons.datasets.json;

import com.torlatro.commons.datasets.fieldmapping.FieldMapping;
import com.torlatro.commons.datasets.fieldmapping.FieldUpdateLogicAction;
import com.torlatro.commons.datasets.fieldmapping.FieldUpdateLogicOptions;
import com.torlatro.commons.forms.client.FieldInfoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DatasetUpdateOrderField implements Serializable {
    private String fieldId;
    private String fieldValue;
    private FieldUpdateLogicAction updateLogicAction;
    private FieldUpdateLogicOptions updateLogicOptions;

    public DatasetUpdateOrderField(String fieldId, String fieldValue, FieldUpdateLogicAction updateLogicAction,
            FieldUpdateLogicOptions updateLogicOptions) {

        this.fieldId = fieldId;
        this.fieldValue = fieldValue;
        this.updateLogicAction = updateLogicAction;
        this.updateLogicOptions = updateLogicOptions;
    }

    /**
     * Shorthand for a plain overwrite: the action defaults to REPLACE and no update options are
     * set.
     */
    public DatasetUpdateOrderField(String fieldId, String fieldValue) {
        this(fieldId, fieldValue, FieldUpdateLogicAction.REPLACE, null);
    }

    /**
     * The mappings list must be non-null; an empty list yields an empty result.
     */
    public static List<DatasetUpdateOrderField> constructDatasetUpdateOrderFields(
            List<FieldMapping> fieldMappings,
            Map<String, String> fieldValues) {

        List<DatasetUpdateOrderField> datasetUpdateOrderFields = new ArrayList<>();
        // Builds exactly one entry per mapping, in list order, with duplicates kept. The value is
        // looked up under FieldInfoUtils.asBase of the dataset field, while fieldId keeps the
        // dataset field unchanged. A key missing from fieldValues gives a null fieldValue rather
        // than skipping the mapping.
        for (FieldMapping fieldMapping : fieldMappings) {
             datasetUpdateOrderFields.add(new DatasetUpdateOrderField(
                fieldMapping.getDatasetField(),
                fieldValues.get(FieldInfoUtils.asBase(fieldMapping.getDatasetField())),
                fieldMapping.getUpdateLogicAction(),
                fieldMapping.getUpdateLogicOptions()));
        }

        return datasetUpdateOrderFields;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        DatasetUpdateOrderField that = (DatasetUpdateOrderField) o;
        // Compares the action by reference, which works because it is an enum constant. The other
        // three fields go through Objects.equals, so two nulls count as equal.
        return java.util.Objects.equals(fieldId, that.fieldId) &&
               java.util.Objects.equals(fieldValue, that.fieldValue) &&
                updateLogicAction == that.updateLogicAction &&
                java.util.Objects.equals(updateLogicOptions, that.updateLogicOptions);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so entries that are equal also get
        // equal hash codes.
        return java.util.Objects.hash(fieldId, fieldValue, updateLogicAction, updateLogicOptions);
    }
}

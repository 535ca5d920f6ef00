/*
 * Holds one queued update for a dataset record, with its changed fields kept as a JSON string. The
 * two helper methods parse that string into DatasetUpdateOrderField objects on demand.
 */
package com.torlatro.commons.datasets.json;

import com.torlatro.commons.datasets.DatasetUpdateOrderAction;
import com.torlatro.commons.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class DatasetUpdateOrderInfo {
    private long id;
    private String datasetId;
    private DatasetUpdateOrderAction action;
    private String uniqueRecordId;
    private String uniqueRecordField;
    private String sourceKey;
    private String fields;
    private long creationDate;

    /**
     * Re-parses the JSON on every call. When two entries share a field id, HashMap.put keeps only
     * the value of the later entry in the array.
     */
    public Map<String, String> createFieldsMap() {
        HashMap<String, String> fields = new HashMap<>();

        for (DatasetUpdateOrderField datasetUpdateOrderField : createFieldsArray()) {
            fields.put(datasetUpdateOrderField.getFieldId(), datasetUpdateOrderField.getFieldValue());
        }

        return fields;
    }

    public List<DatasetUpdateOrderField> createFieldsArray() {
        // Expects the fields string to hold a JSON array of DatasetUpdateOrderField objects.
        return GsonUtils.fromJsonArray(getFields(), DatasetUpdateOrderField.class);
    }
}

/*
 * Reads and writes publishing link definitions as org.json structures. Each definition links a
 * dataset, through a joining field and a relevance field, to a list of form-to-dataset field
 * mappings. constructPublishingLinkInfo parses a JSON array of whole link objects.
 * fieldMappingsToJson writes only the mappings array of a single link, in the same per-mapping
 * shape the parser reads under "fieldMappingList". getFormFields pulls the form-side names out of
 * the mappings.
 */
package com.torlatro.commons.datasets.json;

import com.torlatro.commons.datasets.fieldmapping.FieldMapping;
import com.torlatro.commons.datasets.fieldmapping.FieldUpdateLogicAction;
import com.torlatro.commons.datasets.fieldmapping.FieldUpdateLogicOptions;
import com.torlatro.commons.datasets.fieldmapping.Position;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class PublishingLinkInfo {
    private String datasetId;
    private String datasetUniqueRecordField;
    private String joiningField;
    private String relevanceField;
    private int linkFormat;
    private List<FieldMapping> fieldMappingList;

    /**
     * Returns null for null or whitespace-only input. For input like "[]" it returns an empty
     * list.
     */
    public static List<PublishingLinkInfo> constructPublishingLinkInfo(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }

        JSONArray jsonArray;
        List<PublishingLinkInfo> publishingLinkInfos = null;

        // Any JSONException, whether from malformed text or from a missing or mistyped required
        // key in any element, is caught below. In that case the method prints the stack trace and
        // returns null, discarding the elements already parsed.
        try {
            jsonArray = new JSONArray(json);
            publishingLinkInfos = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject publishingLinkJson = jsonArray.getJSONObject(i);

                // getString and getInt throw JSONException when the key is absent, so all six link
                // keys are required. Only updateLogicOptions, position and separator may be left
                // out.
                String datasetId = publishingLinkJson.getString("datasetId");
                String datasetUniqueRecordField = publishingLinkJson.getString("datasetUniqueRecordField");
                String joiningField = publishingLinkJson.getString("joiningField");
                String relevanceField = publishingLinkJson.getString("relevanceField");
                int linkFormat = publishingLinkJson.getInt("linkFormat");
                JSONArray fieldMappingArray = publishingLinkJson.getJSONArray("fieldMappingList");
                List<FieldMapping> fieldMappingList = new ArrayList<>();

                for (int j = 0; j < fieldMappingArray.length(); ++j) {
                    JSONObject fieldMapJson = fieldMappingArray.getJSONObject(j);
                    String formField = fieldMapJson.getString("formField");
                    String datasetField = fieldMapJson.getString("datasetField");
                    String updateLogicAction = fieldMapJson.getString("updateLogicAction");
                    FieldUpdateLogicOptions updateLogicOptions = null;

                    // Check if updateLogicOptions exist in the JSON.
                    if (!fieldMapJson.isNull("updateLogicOptions")) {
                        JSONObject updateLogicOptionJson = fieldMapJson.getJSONObject("updateLogicOptions");
                        Position position = null;

                        // Position stays null unless the value is present and non-blank.
                        // Position.valueOf then throws IllegalArgumentException for an unknown
                        // name, and that exception is not a JSONException, so it leaves this
                        // method uncaught.
                        if (!updateLogicOptionJson.isNull("position")
                                && StringUtils.isNotBlank(updateLogicOptionJson.getString("position"))) {

                            if (!updateLogicOptionJson.isNull("position")) {
                                position = Position.valueOf(updateLogicOptionJson.getString("position"));
                            }
                        }

                        // optString with a null fallback returns null when "separator" is absent,
                        // instead of an empty string.
                        String separator = updateLogicOptionJson.optString("separator", null);
                        updateLogicOptions = new FieldUpdateLogicOptions(separator, position);
                    }

                    // The action string must match a FieldUpdateLogicAction constant name exactly.
                    // Otherwise valueOf throws IllegalArgumentException, which also escapes the
                    // catch below.
                    fieldMappingList.add(new FieldMapping(formField, datasetField,
                            FieldUpdateLogicAction.valueOf(updateLogicAction), updateLogicOptions));
                }

                publishingLinkInfos.add(new PublishingLinkInfo(datasetId, datasetUniqueRecordField, joiningField,
                        relevanceField, linkFormat, fieldMappingList));
            }

            return publishingLinkInfos;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null when the link has no mapping list and "[]" when the list is empty.
     */
    public static String fieldMappingsToJson(PublishingLinkInfo publishingLinkInfo) throws JSONException {
        JSONArray fieldMappingsJsonArray = null;
        List<FieldMapping> fieldMappingList = publishingLinkInfo.getFieldMappingList();

        if (fieldMappingList != null) {
            fieldMappingsJsonArray = new JSONArray();

            for (FieldMapping fieldMapping : fieldMappingList) {
                JSONObject fieldMappingJson = new JSONObject();
                fieldMappingJson.put("formField", fieldMapping.getFormField());
                fieldMappingJson.put("datasetField", fieldMapping.getDatasetField());
                fieldMappingJson.put("updateLogicAction", fieldMapping.getUpdateLogicAction());

                if (fieldMapping.getUpdateLogicOptions() != null) {
                    JSONObject updateLogicOptionJson = new JSONObject();
                    // In org.json, put with a null value removes the key. A null separator or
                    // position therefore leaves its key out, and the parser's optString and isNull
                    // checks read that as null again.
                    updateLogicOptionJson.put("separator", fieldMapping.getUpdateLogicOptions().getSeparator());
                    updateLogicOptionJson.put("position", fieldMapping.getUpdateLogicOptions().getPosition());
                    fieldMappingJson.put("updateLogicOptions", updateLogicOptionJson);
                } else {
                    // Writes an explicit JSON null so the key is present. The parser's isNull
                    // check then yields null options for this mapping.
                    fieldMappingJson.put("updateLogicOptions", JSONObject.NULL);
                }

                fieldMappingsJsonArray.put(fieldMappingJson);
            }
        }

        if (fieldMappingsJsonArray != null) {
            return fieldMappingsJsonArray.toString();
        }

        return null;
    }

    /**
     * Returns the form fields in mapping order, keeping duplicates. The mapping list must be
     * non-null, or the loop throws NullPointerException.
     */
    public List<String> getFormFields() {
        List<String> formFields = new ArrayList<>();
        for (FieldMapping fieldMapping : getFieldMappingList()) {
            formFields.add(fieldMapping.getFormField());
        }

        return formFields;
    }
}

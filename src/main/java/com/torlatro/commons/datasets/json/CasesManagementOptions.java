/*
 * Holds case-management display settings as a Lombok data bean; because accessors are chained,
 * each setter returns the same instance, so several settings can be set in one expression.
 */
package com.torlatro.commons.datasets.json;

import com.torlatro.commons.datasets.xml.EnumeratorAppearanceEntryModeDef;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class CasesManagementOptions {
    private String displayMode;
    private boolean showFinalizedSentWhenTree;
    private List<String> showColumnsWhenTable;
    private String enumeratorDatasetId;
    private String otherUserCode;
    private EnumeratorAppearanceEntryModeDef entryMode;
}

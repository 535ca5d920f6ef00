/*
 * Lombok data bean pairing a dataset id with its latest server version and last synced duo value;
 * only that last value can hold null.
 */
package com.torlatro.commons.datasets.json;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@SuppressWarnings("ucd")
public class DatasetMetadataInfo {
    private String id;
    private int latestDatasetServerVersion;
    private Long lastServerDuoSyncd;
}

/*
 * Enum of three dataset types, each written to XML as its exact constant name; fromValue throws on
 * any other text.
 */
package com.torlatro.commons.datasets.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "datasetTypeDef")
@XmlEnum
public enum DatasetTypeDef {

    SERVER,
    CLIENT,
    REPORT;

    public String value() {
        return name();
    }

    public static DatasetTypeDef fromValue(String v) {
        return valueOf(v);
    }

}

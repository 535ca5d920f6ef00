/*
 * Enum of link classes written to XML as the exact constant name; fromValue throws
 * IllegalArgumentException on any other text.
 */
package com.torlatro.commons.datasets.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "dataLinkClassDef")
@XmlEnum
public enum DataLinkClassDef {

    FORM,
    FUSION_TABLE,
    SPREADSHEET;

    public String value() {
        return name();
    }

    public static DataLinkClassDef fromValue(String v) {
        return valueOf(v);
    }

}

/*
 * Two-state enum written as its constant name; fromValue throws IllegalArgumentException for other
 * text and NullPointerException for null.
 */
package com.torlatro.commons.datasets.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "dataLinkStateDef")
@XmlEnum
public enum DataLinkStateDef {

    ENABLED,
    DISABLED;

    public String value() {
        return name();
    }

    public static DataLinkStateDef fromValue(String v) {
        return valueOf(v);
    }

}

/*
 * Entry-mode enum with three constants written to XML as their names; fromValue is case-sensitive
 * and throws IllegalArgumentException on other text.
 */
package com.torlatro.commons.datasets.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumeratorAppearanceEntryModeDef")
@XmlEnum
public enum EnumeratorAppearanceEntryModeDef {

    LIST,
    ENTRY,
    SCAN;

    public String value() {
        return name();
    }

    public static EnumeratorAppearanceEntryModeDef fromValue(String v) {
        return valueOf(v);
    }

}

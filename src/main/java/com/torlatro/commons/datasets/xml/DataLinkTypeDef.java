/*
 * Direction enum written to XML as its constant name, so value and fromValue round-trip; fromValue
 * throws on unknown text.
 */
package com.torlatro.commons.datasets.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "dataLinkTypeDef")
@XmlEnum
public enum DataLinkTypeDef {

    INCOMING,
    OUTGOING;

    public String value() {
        return name();
    }

    public static DataLinkTypeDef fromValue(String v) {
        return valueOf(v);
    }

}

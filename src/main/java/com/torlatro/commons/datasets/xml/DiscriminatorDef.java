/*
 * Enum of three discriminator values written as the constant name; fromValue throws for any text
 * that is not an exact name.
 */
package com.torlatro.commons.datasets.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "discriminatorDef")
@XmlEnum
public enum DiscriminatorDef {

    CASES,
    ENUMERATORS,
    DATA;

    public String value() {
        return name();
    }

    public static DiscriminatorDef fromValue(String v) {
        return valueOf(v);
    }

}

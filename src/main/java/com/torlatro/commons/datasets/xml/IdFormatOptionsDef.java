/*
 * JAXB-bound bean with id format settings: an optional prefix and suffix, a digit count and a
 * capital-letter flag.
 */
package com.torlatro.commons.datasets.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder writes prefix and suffix first even though they are declared last.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "idFormatOptionsDef", propOrder = {
    "prefix",
    "suffix",
    "numberOfDigits",
    "allowCapitalLetters"
})
public class IdFormatOptionsDef {

    // This field is an int, so an absent element reads as 0. Because required affects only the
    // schema, that 0 can reach callers.
    @XmlElement(required = true)
    protected int numberOfDigits;
    protected boolean allowCapitalLetters;
    protected String prefix;
    protected String suffix;

    public int getNumberOfDigits() {
        return numberOfDigits;
    }

    public void setNumberOfDigits(int value) {
        this.numberOfDigits = value;
    }

    public boolean isAllowCapitalLetters() {
        return allowCapitalLetters;
    }

    public void setAllowCapitalLetters(boolean value) {
        this.allowCapitalLetters = value;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String value) {
        this.prefix = value;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String value) {
        this.suffix = value;
    }

}

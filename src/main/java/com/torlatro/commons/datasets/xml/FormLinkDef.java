/*
 * JAXB-bound type that holds a single required formId element.
 */
package com.torlatro.commons.datasets.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB bind formId directly rather than through the getter and setter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "formLinkDef", propOrder = {
    "formId"
})
public class FormLinkDef {

    @XmlElement(required = true)
    protected String formId;

    public String getFormId() {
        return formId;
    }

    public void setFormId(String value) {
        this.formId = value;
    }

}

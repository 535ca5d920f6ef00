/*
 * JAXB-bound bean for one data link: three enum settings, a numeric format, an object id, three
 * optional strings and a flag. JAXB binds the fields directly in propOrder sequence, and
 * DataLinksDef collects instances in its list.
 */
package com.torlatro.commons.datasets.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataLinkDef", propOrder = {
    "dataLinkClass",
    "dataLinkType",
    "dataLinkState",
    "dataLinkFormat",
    "linkObjectId",
    "fieldMap",
    "joiningField",
    "relevanceField",
    "isAutoConfigured"
})
public class DataLinkDef {

    // required affects only the generated schema. Without validation, unmarshalling can still
    // leave this field, dataLinkType and linkObjectId null.
    @XmlElement(required = true)
    protected DataLinkClassDef dataLinkClass;
    @XmlElement(required = true)
    protected DataLinkTypeDef dataLinkType;
    // This field is not required, so it is null when the element is absent, which is distinct from
    // either constant.
    protected DataLinkStateDef dataLinkState;
    // This field is a primitive int, so a missing element reads as 0 rather than null.
    protected int dataLinkFormat;
    @XmlElement(required = true)
    protected String linkObjectId;
    protected String fieldMap;
    protected String joiningField;
    protected String relevanceField;
    // With field access the XML element takes the field's name, isAutoConfigured, while the Java
    // accessors drop the prefix. Renaming the field changes the XML element name.
    protected boolean isAutoConfigured;

    public DataLinkClassDef getDataLinkClass() {
        return dataLinkClass;
    }

    public void setDataLinkClass(DataLinkClassDef value) {
        this.dataLinkClass = value;
    }

    public DataLinkTypeDef getDataLinkType() {
        return dataLinkType;
    }

    public void setDataLinkType(DataLinkTypeDef value) {
        this.dataLinkType = value;
    }

    public DataLinkStateDef getDataLinkState() {
        return dataLinkState;
    }

    public void setDataLinkState(DataLinkStateDef value) {
        this.dataLinkState = value;
    }

    public int getDataLinkFormat() {
        return dataLinkFormat;
    }

    public void setDataLinkFormat(int value) {
        this.dataLinkFormat = value;
    }

    public String getLinkObjectId() {
        return linkObjectId;
    }

    public void setLinkObjectId(String value) {
        this.linkObjectId = value;
    }

    public String getFieldMap() {
        return fieldMap;
    }

    public void setFieldMap(String value) {
        this.fieldMap = value;
    }

    public String getJoiningField() {
        return joiningField;
    }

    public void setJoiningField(String value) {
        this.joiningField = value;
    }

    public String getRelevanceField() {
        return relevanceField;
    }

    public void setRelevanceField(String value) {
        this.relevanceField = value;
    }

    public boolean isAutoConfigured() {
        return isAutoConfigured;
    }

    public void setAutoConfigured(boolean value) {
        this.isAutoConfigured = value;
    }

}

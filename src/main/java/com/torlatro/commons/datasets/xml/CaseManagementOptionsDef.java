/*
 * JAXB-bound bean holding six case-management settings. With field access JAXB reads and writes
 * the fields directly, in the element order given by propOrder, so the getters and setters are
 * plain pass-throughs for Java code.
 */
package com.torlatro.commons.datasets.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Each name in propOrder must match a bound field. A new field that is neither listed here nor
 * marked transient makes JAXB reject the class when the context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "caseManagementOptionsDef", propOrder = {
    "displayMode",
    "showFinalizedSentWhenTree",
    "showColumnsWhenTable",
    "otherUserCode",
    "entryMode",
    "enumeratorDatasetId"
})
public class CaseManagementOptionsDef {

    // required only marks the element in the generated schema. An unmarshal without schema
    // validation can still leave this null.
    @XmlElement(required = true)
    protected String displayMode;
    // This field is primitive, so an absent element leaves it false rather than null, unlike the
    // object fields around it.
    protected boolean showFinalizedSentWhenTree;
    @XmlElement(required = true)
    protected ShowColumnsWhenTableDef showColumnsWhenTable;
    protected String otherUserCode;
    protected EnumeratorAppearanceEntryModeDef entryMode;
    protected String enumeratorDatasetId;

    public String getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(String value) {
        this.displayMode = value;
    }

    public boolean isShowFinalizedSentWhenTree() {
        return showFinalizedSentWhenTree;
    }

    public void setShowFinalizedSentWhenTree(boolean value) {
        this.showFinalizedSentWhenTree = value;
    }

    public ShowColumnsWhenTableDef getShowColumnsWhenTable() {
        return showColumnsWhenTable;
    }

    public void setShowColumnsWhenTable(ShowColumnsWhenTableDef value) {
        this.showColumnsWhenTable = value;
    }

    public String getOtherUserCode() {
        return otherUserCode;
    }

    public void setOtherUserCode(String value) {
        this.otherUserCode = value;
    }

    public EnumeratorAppearanceEntryModeDef getEntryMode() {
        return entryMode;
    }

    public void setEntryMode(EnumeratorAppearanceEntryModeDef value) {
        this.entryMode = value;
    }

    public String getEnumeratorDatasetId() {
        return enumeratorDatasetId;
    }

    public void setEnumeratorDatasetId(String value) {
        this.enumeratorDatasetId = value;
    }

}

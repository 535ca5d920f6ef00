/*
 * JAXB-bound bean for a dataset definition: three required identity fields plus optional field
 * names, two link wrappers, two option beans, a discriminator, a unique-record field and an
 * offline flag. Fields are bound directly, so the accessors serve Java code only, and child
 * element order comes from propOrder.
 */
package com.torlatro.commons.datasets.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder, not declaration order, sets the XML order: discriminator is declared last but written
 * before uniqueRecordField. Every bound field must be named here, or JAXB rejects the class when
 * the context is created.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "definitionDef", propOrder = {
    "id",
    "title",
    "datasetType",
    "fieldNames",
    "formLinks",
    "dataLinks",
    "caseManagementOptions",
    "idFormatOptions",
    "discriminator",
    "uniqueRecordField",
    "allowOfflineUpdates"
})
public class DefinitionDef {

    // required shapes only the generated schema. A document unmarshalled without validation can
    // still leave id, title or datasetType null.
    @XmlElement(required = true)
    protected String id;
    @XmlElement(required = true)
    protected String title;
    @XmlElement(required = true)
    protected DatasetTypeDef datasetType;
    protected String fieldNames;
    // These references stay null when their element is absent. The wrappers create their inner
    // lists on demand, but the wrapper objects themselves are not created.
    protected FormLinksDef formLinks;
    protected DataLinksDef dataLinks;
    protected CaseManagementOptionsDef caseManagementOptions;
    protected IdFormatOptionsDef idFormatOptions;
    protected String uniqueRecordField;
    // This field is primitive, so it reads false when the element is missing.
    protected boolean allowOfflineUpdates;
    protected DiscriminatorDef discriminator;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public DatasetTypeDef getDatasetType() {
        return datasetType;
    }

    public void setDatasetType(DatasetTypeDef value) {
        this.datasetType = value;
    }

    public String getFieldNames() {
        return fieldNames;
    }

    public void setFieldNames(String value) {
        this.fieldNames = value;
    }

    public FormLinksDef getFormLinks() {
        return formLinks;
    }

    public void setFormLinks(FormLinksDef value) {
        this.formLinks = value;
    }

    public DataLinksDef getDataLinks() {
        return dataLinks;
    }

    public void setDataLinks(DataLinksDef value) {
        this.dataLinks = value;
    }

    public CaseManagementOptionsDef getCaseManagementOptions() {
        return caseManagementOptions;
    }

    public void setCaseManagementOptions(CaseManagementOptionsDef value) {
        this.caseManagementOptions = value;
    }

    public IdFormatOptionsDef getIdFormatOptions() {
        return idFormatOptions;
    }

    public void setIdFormatOptions(IdFormatOptionsDef value) {
        this.idFormatOptions = value;
    }

    public String getUniqueRecordField() {
        return uniqueRecordField;
    }

    public void setUniqueRecordField(String value) {
        this.uniqueRecordField = value;
    }

    public boolean isAllowOfflineUpdates() {
        return allowOfflineUpdates;
    }

    public void setAllowOfflineUpdates(boolean value) {
        this.allowOfflineUpdates = value;
    }

    public DiscriminatorDef getDiscriminator() {
        return discriminator;
    }

    public void setDiscriminator(DiscriminatorDef value) {
        this.discriminator = value;
    }

}

/*
 * Registry JAXB consults to create instances of the listed binding classes; each method returns a
 * new object whose fields hold their defaults.
 */
package com.torlatro.commons.datasets.xml;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    /**
     * This method is named after the root element, dataset, whereas the other methods use the
     * class name.
     */
    public DatasetDef createDataset() {
        return new DatasetDef();
    }

    public InstanceDef createInstanceDef() {
        return new InstanceDef();
    }

    public DataLinkDef createDataLinkDef() {
        return new DataLinkDef();
    }

    public DataLinksDef createDataLinksDef() {
        return new DataLinksDef();
    }

    public FormLinksDef createFormLinksDef() {
        return new FormLinksDef();
    }

    public DefinitionDef createDefinitionDef() {
        return new DefinitionDef();
    }

    public FormLinkDef createFormLinkDef() {
        return new FormLinkDef();
    }

}

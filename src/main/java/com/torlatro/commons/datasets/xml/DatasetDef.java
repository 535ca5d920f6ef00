/*
 * Root binding for the dataset XML element, holding a required definition and an optional
 * instance.
 */
package com.torlatro.commons.datasets.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty name makes this an anonymous type, and the empty propOrder leaves child order free, so
 * definition and instance may appear in either order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "dataset")
public class DatasetDef {

    @XmlElement(required = true)
    protected DefinitionDef definition;
    @XmlElement(required = false)
    protected InstanceDef instance;

    public DefinitionDef getDefinition() {
        return definition;
    }

    public void setDefinition(DefinitionDef value) {
        this.definition = value;
    }

    public InstanceDef getInstance() {
        return instance;
    }

    public void setInstance(InstanceDef value) {
        this.instance = value;
    }

}

/*
 * Wrapper whose repeated dataLink elements fill a single list.
 */
package com.torlatro.commons.datasets.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataLinksDef", propOrder = {
    "dataLink"
})
public class DataLinksDef {

    protected List<DataLinkDef> dataLink;

    // Creates the list on first call and returns the live list itself, so callers add links
    // through it, since there is no setter.
    public List<DataLinkDef> getDataLink() {
        if (dataLink == null) {
            dataLink = new ArrayList<DataLinkDef>();
        }
        return this.dataLink;
    }

}

/*
 * Wrapper whose repeated formLink elements fill a single list.
 */
package com.torlatro.commons.datasets.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "formLinksDef", propOrder = {
    "formLink"
})
public class FormLinksDef {

    protected List<FormLinkDef> formLink;

    // Creates the list on first call and returns the live list, not a copy, so callers add form
    // links through it; there is no setter.
    public List<FormLinkDef> getFormLink() {
        if (formLink == null) {
            formLink = new ArrayList<FormLinkDef>();
        }
        return this.formLink;
    }

}

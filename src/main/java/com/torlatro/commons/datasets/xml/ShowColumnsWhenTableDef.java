/*
 * JAXB-bound list of column names.
 */
package com.torlatro.commons.datasets.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "showColumnsWhenTableDef", propOrder = {
    "column"
})
public class ShowColumnsWhenTableDef {

    protected List<String> column;

    // Creates the list on the first call and returns it live, so callers add columns through it;
    // there is no setter.
    public List<String> getColumn() {
        if (column == null) {
            column = new ArrayList<String>();
        }
        return this.column;
    }

}

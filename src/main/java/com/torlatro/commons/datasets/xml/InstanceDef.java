/*
 * An empty JAXB-bound type named instanceDef; with no fields, it maps to an element without
 * content.
 */
package com.torlatro.commons.datasets.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "instanceDef")
public class InstanceDef {

}

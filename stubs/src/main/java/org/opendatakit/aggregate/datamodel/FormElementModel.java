/*
 * Stand-in for ODK Aggregate's FormElementModel, which no registry serves: it holds only the
 * ElementType constants that this library names (FormUtils.getFieldNames, discoverElementType).
 */
package org.opendatakit.aggregate.datamodel;

public class FormElementModel {

	public enum ElementType {
		REPEAT, STRING, GROUP, INTEGER, DECIMAL, JRDATE, JRTIME, JRDATETIME, SELECT1, SELECTN, BOOLEAN, GEOPOINT, BINARY
	}

}

/*
 * An immutable pair of an instance name and a dimension. toString renders them as "name
 * (dimension)", for example "age (AGE)".
 */
package com.torlatro.commons.datasets;

public class FieldMatch {

	private final String instanceName;
	private final String dimension;

	public FieldMatch(String instanceName, String dimension) {
		this.instanceName = instanceName;
		this.dimension = dimension;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public String getDimension() {
		return dimension;
	}
	
	@Override
	public String toString() {
		return getInstanceName() + " (" + getDimension() + ")";
	}
}

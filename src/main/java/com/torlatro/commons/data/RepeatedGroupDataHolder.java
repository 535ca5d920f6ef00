/*
 * Ordered list of group instances for one repeated group; getInstances returns the live list, so
 * changes to it change the holder.
 */
package com.torlatro.commons.data;

import java.util.ArrayList;
import java.util.List;

public class RepeatedGroupDataHolder implements DataHolder {
	
	private final List<GroupDataHolder> instances = new ArrayList<GroupDataHolder>();
	
	public void addInstance(GroupDataHolder dataHolder) {
		instances.add(dataHolder);
	}

	public List<GroupDataHolder> getInstances() {
		return instances;
	}

}

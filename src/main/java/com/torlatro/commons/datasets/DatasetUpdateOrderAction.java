/*
 * Maps the integer actions -1, 0 and 1 to RESET, DELETE and UPSERT, and back again. A static map,
 * filled once from values(), gives direct lookup in get. Any other integer, such as 2, is rejected
 * with IllegalArgumentException instead of returning null.
 */
package com.torlatro.commons.datasets;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public enum DatasetUpdateOrderAction implements Serializable {
	RESET(-1), DELETE(0), UPSERT(1);

	private final int actionValue;

	private static final Map<Integer, DatasetUpdateOrderAction> lookup = new HashMap<Integer, DatasetUpdateOrderAction>();
	static {
		for (DatasetUpdateOrderAction s : values()) {
			lookup.put(s.getValue(), s);
		}
	}

	DatasetUpdateOrderAction(int actionValue) {
		this.actionValue = actionValue;
	}

	public int getValue() {
		return this.actionValue;
	}

	public static DatasetUpdateOrderAction get(int actionValue) {
		DatasetUpdateOrderAction action = lookup.get(actionValue);
		if (action == null) {
			throw new IllegalArgumentException("Invalid update logic action");
		}
		return action;
	}
}

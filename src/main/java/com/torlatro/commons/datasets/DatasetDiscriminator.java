/*
 * A three-way enum that classifies a dataset as cases, enumerators or plain data.
 */
package com.torlatro.commons.datasets;

import java.io.Serializable;

public enum DatasetDiscriminator implements Serializable {
	CASES, ENUMERATORS, DATA;

	private DatasetDiscriminator() {
	}
}

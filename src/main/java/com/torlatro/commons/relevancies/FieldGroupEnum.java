/*
 * Categories of field type that FieldOperandEnum uses to decide whether and how a comparison value
 * is quoted.
 */
package com.torlatro.commons.relevancies;

public enum FieldGroupEnum {
	
	NUMERIC,
	
	SELECT_ONE,
	
	SELECT_MULTIPLE,
	
	CALCULATE_HERE_OR_UNKNOWN,
	
	ALL_KNOWN_EXCEPT_CALCULATE_CALCULATE_HERE

}

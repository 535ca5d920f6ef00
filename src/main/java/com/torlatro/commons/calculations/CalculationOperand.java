/*
 * Operand choice carrying a display label, a match value and a field-or-literal flag.
 */
package com.torlatro.commons.calculations;

public interface CalculationOperand {

    String  getLabel();

    String  getValue();

    boolean isComplexValue();

}

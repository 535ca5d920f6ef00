/*
 * Fixed operand whose match value comes from its kind: "FORM_FIELD" for a form-field operand and
 * "PLAIN_VALUE" for a literal. Operands of one kind therefore share a value, so getSelectedOperand
 * returns the first one in its list. toString shows the label.
 */
package com.torlatro.commons.calculations;

public class MutableCalculationOperand implements CalculationOperand {

    private final String  label;

    private final String  value;

    private final boolean complexValue;

    public MutableCalculationOperand(String label, boolean complexValue) {

        this.label        = label;
        this.value        = complexValue
                                ? "FORM_FIELD"
                                : "PLAIN_VALUE";
        this.complexValue = complexValue;

    }

    @Override
    public String getLabel() {

        return this.label;

    }

    @Override
    public String getValue() {

        return this.value;

    }

    @Override
    public String toString() {

        return this.getLabel();

    }

    @Override
    public boolean isComplexValue() {

        return this.complexValue;

    }

}

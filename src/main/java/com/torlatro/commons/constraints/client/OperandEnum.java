/*
 * Comparison operators that each build an expression string from two operand strings and carry the
 * text shown for them. The first four join the operands with an XPath comparison sign; for
 * example, SAME.operate("${a}", "${b}") gives "${a} = ${b}". The last three compare the results of
 * DataBindingUtils.stringLength applied to each operand instead. Because toString returns the
 * label, a constant prints as its label.
 */
package com.torlatro.commons.constraints.client;

import com.torlatro.commons.expressions.DataBindingUtils;

public enum OperandEnum {
	
    SAME("The same") {
        @Override
        public String operate(String firstOperand, String secondOperand) {
            return firstOperand + " = " + secondOperand;
        }
    },
    DIFFERENT("Different") {
        @Override
        public String operate(String firstOperand, String secondOperand) {
            return firstOperand + " != " + secondOperand;
        }
    },
    GREATER("Greater than") {
        @Override
        public String operate(String firstOperand, String secondOperand) {
            return firstOperand + " > " + secondOperand;
        }
    },
    LESS("Less than") {
        @Override
        public String operate(String firstOperand, String secondOperand) {
            return firstOperand + " < " + secondOperand;
        }
    },
    SAME_LENGTH("The same length") {
        @Override
        public String operate(String firstOperand, String secondOperand) {
            return DataBindingUtils.stringLength(firstOperand) + " = " + DataBindingUtils.stringLength(secondOperand);
        }
    },
    SHORTER("Shorter than") {
        @Override
        public String operate(String firstOperand, String secondOperand) {
            return DataBindingUtils.stringLength(firstOperand) + " < " + DataBindingUtils.stringLength(secondOperand);
        }
    },
    LONGER("Longer than") {
        @Override
        public String operate(String firstOperand, String secondOperand) {
            return DataBindingUtils.stringLength(firstOperand) + " > " + DataBindingUtils.stringLength(secondOperand);
        }
    };

	private OperandEnum(String label) {
		this.label = label;
	}
	
	final String label;
	
	public String getLabel() {
		return label;
	}
	
	@Override
	public String toString() {
	    return getLabel();
	}
	
	/**
	 * Operands are inserted as given, with no quoting or parentheses, so compound operands need
	 * their own grouping.
	 */
	public abstract String operate(String firstOperand, String secondOperand);
}

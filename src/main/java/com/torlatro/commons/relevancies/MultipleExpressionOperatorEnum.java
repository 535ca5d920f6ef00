package com.torlatro.commons.relevancies;

/*
* Defines an operator for multiple expressions
* */
public enum MultipleExpressionOperatorEnum {

	/**
	 * The operator strings carry their own spaces, so conditions join as "a or b" without extra
	 * padding.
	 */
	ANY("any", " or "),
	ALL("all", " and ");

	private MultipleExpressionOperatorEnum(String label, String operatorString) {
		
		this.label = label;
		this.operatorString = operatorString;

	}
	
	final String label;
	
	/* Returns the label visible to user */
	public String getLabel() {

		return label;

	}
	
	final String operatorString;
	
	/* Returns the query string representation of this operator */
	public String getOperatorString() {

		return operatorString;

	}
	
	public String toString() {

		return getLabel();

	}

}

/*
 * Turns one relevance condition into an expression string: each constant is a comparison, shown to
 * the user by its label, whose operate method combines the left field's group and reference with a
 * right operand that is either another field or a literal value. Literal values are quoted through
 * DataBindingUtils according to the field group, while field operands are passed on or wrapped
 * without quoting. For single-choice fields EQUAL and NOT_EQUAL hand over to the selection
 * operators, and NOT_INCLUDES_SELECTION wraps INCLUDES_SELECTION, so a change to
 * INCLUDES_SELECTION affects all four.
 */
package com.torlatro.commons.relevancies;

import com.torlatro.commons.expressions.DataBindingUtils;

public enum FieldOperandEnum {

	EQUAL(RelevanceMessages.FORM_EXPRESSION_IS_EQUAL_TO) {
		
		public String operate(FieldGroupEnum fieldGroup, String fieldRef, String secondOperand, SecondOperandEnum secondOperandType) {
			
			if(fieldGroup == FieldGroupEnum.SELECT_ONE) {
				// Single-choice fields are tested with selected() rather than =, so any quoting of
				// the value happens there.
				return INCLUDES_SELECTION.operate(fieldGroup, fieldRef, secondOperand, secondOperandType);
			}
			else {
				if(secondOperandType == SecondOperandEnum.VALUE) {
					// For a literal: ALL_KNOWN_EXCEPT_CALCULATE_CALCULATE_HERE always quotes;
					// CALCULATE_HERE_OR_UNKNOWN quotes unless the whole string is an optional
					// minus, digits and an optional fraction; other groups such as NUMERIC leave
					// it bare. So for an unknown field 18 and -2.5 stay bare while yes, .5 and '
					// 18' are quoted. In the unknown case secondOperand must not be null, since
					// matches is called on it.
					secondOperand = (fieldGroup == FieldGroupEnum.ALL_KNOWN_EXCEPT_CALCULATE_CALCULATE_HERE) ? DataBindingUtils.inQuotes(secondOperand) :
							/*
							 * the field type can be unknown: quote the value unless it is a number
							 * */
							(fieldGroup == FieldGroupEnum.CALCULATE_HERE_OR_UNKNOWN
									&& ((!secondOperand.matches("-?\\d+(\\.\\d+)?") || secondOperand.trim().length() == 0 ))) ? DataBindingUtils.inQuotes(secondOperand) :
								secondOperand;
				}
				// A FIELD operand is appended as given, with no quoting.
				return fieldRef + " = " + secondOperand;
			}
		
		}
		
	},
	
	NOT_EQUAL(RelevanceMessages.FORM_EXPRESSION_IS_NOT_EQUAL_TO) {

		public String operate(FieldGroupEnum fieldGroup, String fieldRef, String secondOperand, SecondOperandEnum secondOperandType) {
			
			if(fieldGroup == FieldGroupEnum.SELECT_ONE) {
				return NOT_INCLUDES_SELECTION.operate(fieldGroup, fieldRef, secondOperand, secondOperandType);
			}
			else {
				if(secondOperandType == SecondOperandEnum.VALUE) {
					// Same quoting rules as EQUAL; only the operator differs.
					secondOperand = (fieldGroup == FieldGroupEnum.ALL_KNOWN_EXCEPT_CALCULATE_CALCULATE_HERE) ? DataBindingUtils.inQuotes(secondOperand) :
							/*
							 * the field type can be unknown: quote the value unless it is a number
							 * */
							(fieldGroup == FieldGroupEnum.CALCULATE_HERE_OR_UNKNOWN &&
									((!secondOperand.matches("-?\\d+(\\.\\d+)?") || secondOperand.trim().length() == 0 ))) ? DataBindingUtils.inQuotes(secondOperand) :
								secondOperand;
				}
				return fieldRef + " != " + secondOperand;
			}
			
		}
		
	},
	
	GREATER(RelevanceMessages.FORM_EXPRESSION_IS_GREATER_THAN) {

		public String operate(FieldGroupEnum fieldGroup, String fieldRef, String secondOperand, SecondOperandEnum secondOperandType) {
			
			// No group forces quoting here, so only CALCULATE_HERE_OR_UNKNOWN with a non-numeric
			// literal is quoted; value 5 on a NUMERIC field gives fieldRef > 5.
			if(secondOperandType == SecondOperandEnum.VALUE) {
				secondOperand =
						/*
						 * the field type can be unknown: quote the value unless it is a number
						 * */
						(fieldGroup == FieldGroupEnum.CALCULATE_HERE_OR_UNKNOWN &&
								((!secondOperand.matches("-?\\d+(\\.\\d+)?") || secondOperand.trim().length() == 0 ))) ? DataBindingUtils.inQuotes(secondOperand) :
							secondOperand;
			}
			
			return fieldRef + " > " + secondOperand;
			
		}

	},
	
	LESS(RelevanceMessages.FORM_EXPRESSION_IS_LESS_THAN) {
		
		public String operate(FieldGroupEnum fieldGroup, String fieldRef, String secondOperand, SecondOperandEnum secondOperandType) {
			
			if(secondOperandType == SecondOperandEnum.VALUE) {
				secondOperand =
						/*
						 * the field type can be unknown: quote the value unless it is a number
						 * */
						(fieldGroup == FieldGroupEnum.CALCULATE_HERE_OR_UNKNOWN &&
								((!secondOperand.matches("-?\\d+(\\.\\d+)?") || secondOperand.trim().length() == 0 ))) ? DataBindingUtils.inQuotes(secondOperand) :
							secondOperand;
			}
			
			return fieldRef + " < " + secondOperand;
			
		}
		
	},

	BEGINS(RelevanceMessages.FORM_EXPRESSION_BEGINS_WITH) {

		// The field group is ignored; only the operand type shapes the pattern.
		public String operate(FieldGroupEnum fieldGroup, String fieldRef, String secondOperand, SecondOperandEnum secondOperandType) {

			String regex = null;

			if(secondOperandType == SecondOperandEnum.FIELD) {
				// For a field operand the pattern is assembled by concatenate from the quoted
				// pieces '^' and '.*$' around the field reference, not written as one literal.
				regex = DataBindingUtils.concatenate("\'^\'", secondOperand, "\'.*$\'");
			}
			else {
				// A literal is passed through escapeIfNecessary before going between ^ and .*$,
				// and the whole pattern is then given to inQuotes as one string.
				String escapedSecondOperand = DataBindingUtils.escapeIfNecessary(secondOperand);
				regex = DataBindingUtils.inQuotes("^" + escapedSecondOperand + ".*$");
			}

			return DataBindingUtils.regex(fieldRef, regex);

		}

	},
	
	ENDS(RelevanceMessages.FORM_EXPRESSION_ENDS_WITH) {

		public String operate(FieldGroupEnum fieldGroup, String fieldRef, String secondOperand, SecondOperandEnum secondOperandType) {
			
			String regex = null;

			if(secondOperandType == SecondOperandEnum.FIELD) {
				// Mirrors BEGINS with the pieces '^.*' and '$', anchoring the operand at the end.
				regex = DataBindingUtils.concatenate("\'^.*\'", secondOperand, "\'$\'");
			}
			else {
				String escapedSecondOperand = DataBindingUtils.escapeIfNecessary(secondOperand);
				regex = DataBindingUtils.inQuotes("^.*" + escapedSecondOperand + "$");
			}
			
			return DataBindingUtils.regex(fieldRef, regex);

		}

	},
	
	LONGER(RelevanceMessages.FORM_EXPRESSION_IS_LONGER_THAN) {
		
		public String operate(FieldGroupEnum fieldGroup, String fieldRef, String secondOperand, SecondOperandEnum secondOperandType) {
			
			// Both sides are compared by length: a literal is quoted, then wrapped in
			// stringLength, so value abc gives the stringLength form of the quoted abc, not the
			// number 3.
			if(secondOperandType == SecondOperandEnum.VALUE) {
				secondOperand = DataBindingUtils.stringLength(DataBindingUtils.inQuotes(secondOperand));
			}
			
			if(secondOperandType == SecondOperandEnum.FIELD) {
				
				secondOperand = DataBindingUtils.stringLength(secondOperand);
				
			}
			
			return DataBindingUtils.stringLength(fieldRef) + " > " + secondOperand;

		}
		
	},
	
	SHORTER(RelevanceMessages.FORM_EXPRESSION_IS_SHORTER_THAN) {
		
		public String operate(FieldGroupEnum fieldGroup, String fieldRef, String secondOperand, SecondOperandEnum secondOperandType) {
			
			// Same construction as LONGER, with < in place of >.
			if(secondOperandType == SecondOperandEnum.VALUE) {
				secondOperand = DataBindingUtils.stringLength(DataBindingUtils.inQuotes(secondOperand));
			}
			
			if(secondOperandType == SecondOperandEnum.FIELD) {
				secondOperand = DataBindingUtils.stringLength(secondOperand);
			}
		
			return DataBindingUtils.stringLength(fieldRef) + " < " + secondOperand;
		
		}

	},

	INCLUDES_SELECTION(RelevanceMessages.FORM_EXPRESSION_INCLUDES_THE_SELECTION) {

		public String operate(FieldGroupEnum fieldGroup, String fieldRef, String secondOperand, SecondOperandEnum secondOperandType) {

			// Only literals are quoted; a field operand goes into selected() as given.
			secondOperand = (secondOperandType == SecondOperandEnum.VALUE) ? DataBindingUtils.inQuotes(secondOperand) : secondOperand;

			// selected() works for both SELECT_ONE and SELECT_MULTIPLE fields
			return "selected(" + fieldRef + ", " + secondOperand + ")";
		}		

	},
	
	NOT_INCLUDES_SELECTION(RelevanceMessages.FORM_EXPRESSION_DOES_NOT_INCLUDE_THE_SELECTION) {

		public String operate(FieldGroupEnum fieldGroup, String fieldRef, String secondOperand, SecondOperandEnum secondOperandType) {

			// Reusing INCLUDES_SELECTION keeps the quoting identical for both selection operators.
			return "not(" + (INCLUDES_SELECTION.operate(fieldGroup, fieldRef, secondOperand, secondOperandType)) + ")";

		}		
		
	};
	
	private FieldOperandEnum(String label) {

		this.label = label;

	}
	
	final String label;

	public String getLabel() {
		
		return label;

	}
	
	/**
	 * Returns the RelevanceMessages phrase, so the constants show as that phrase wherever they are
	 * turned into text.
	 */
	public String toString() {

		return getLabel();

	}
	
	/**
	 * Each constant overrides this; BEGINS, ENDS, LONGER, SHORTER and the selection operators
	 * ignore fieldGroup.
	 */
	public abstract String operate(FieldGroupEnum fieldGroup, String fieldRef, String secondOperand, SecondOperandEnum secondOperandType);

}

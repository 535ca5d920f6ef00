/*
 * Contract for calculation builders: whether a calculation is built, its subtitle, and its
 * validated formula.
 */
package com.torlatro.commons.calculations;

import com.torlatro.commons.expressions.ValidationException;

public interface ICalculation {

    boolean buildsCalculation();

    String getSubTitle();

    String getFormula() throws ValidationException;

}

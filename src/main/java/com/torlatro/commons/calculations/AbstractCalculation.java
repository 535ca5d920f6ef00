/*
 * Base for calculation builders: always reports that it builds a calculation and gives the
 * calculation-column copy instruction.
 */
package com.torlatro.commons.calculations;

public abstract class AbstractCalculation implements ICalculation {

  public boolean buildsCalculation() {
    return true;
  }

  public String getSubTitle() {
    return "Copy and paste (ctrl+c or cmd+c) this expression into the <strong>calculation</strong> column for the "
        + "appropriate field.";
  }

}

/*
 * Defines the contract for checking one entry against a constraint expression: it takes a test
 * request and returns a response.
 */
package com.torlatro.commons.constraints;

import com.torlatro.commons.constraints.client.ConstraintTestRequest;
import com.torlatro.commons.constraints.client.ConstraintTestResponse;

public interface ConstraintTester {
    ConstraintTestResponse testConstraint(ConstraintTestRequest constraintCheckRequest);
}

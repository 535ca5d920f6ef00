/*
 * Extends AuditManager with a swipe-attempt hook that can throw SpeedViolationException.
 */
package com.torlatro.commons.audit;

public interface SpeedViolationsManager<T> extends AuditManager<T> {

    public void onSwipeAttempt() throws SpeedViolationException;

}

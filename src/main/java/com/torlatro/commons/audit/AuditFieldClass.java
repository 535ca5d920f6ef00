package com.torlatro.commons.audit;

/**
 * Interface that defines the methods needed to be supported by any AuditField, so it could report
 * it's class definition.
 */

public interface AuditFieldClass {
    /**
     * Returns the class definition (String) of the AuditField.
     */
    public String getClassDefinition();
}

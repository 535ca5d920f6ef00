/*
 * Lists how a mapped value updates the form field: replace it, add to a number, or concatenate to
 * text.
 */
package com.torlatro.commons.datasets.fieldmapping;

import java.io.Serializable;

public enum FieldUpdateLogicAction implements Serializable {

    REPLACE,

    ADD_TO_NUMERIC_VALUE,

    CONCATENATE_TO_TEXT
    ;

}

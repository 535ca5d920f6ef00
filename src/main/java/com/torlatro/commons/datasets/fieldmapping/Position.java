/*
 * Says whether concatenated text is placed at the beginning or at the end.
 */
package com.torlatro.commons.datasets.fieldmapping;

import java.io.Serializable;

public enum Position implements Serializable {

    BEGINNING, END

}

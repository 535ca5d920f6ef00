/*
 * Holds the separator and position used when concatenating text, with value equality over both.
 * Both fields may be null when built with the no-argument constructor.
 */
package com.torlatro.commons.datasets.fieldmapping;

import java.io.Serializable;
import java.util.Objects;

public class FieldUpdateLogicOptions implements Serializable {

    private String separator;

    private Position position;

    public FieldUpdateLogicOptions() {
    }

    public FieldUpdateLogicOptions(String separator, Position position) {
        this.separator = separator;
        this.position = position;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FieldUpdateLogicOptions that = (FieldUpdateLogicOptions) o;

        // Two option objects are equal only when both their separator and their position match,
        // which FieldMapping relies on for its own equality.
        return Objects.equals(separator, that.separator) && Objects.equals(position, that.position);
    }

    @Override
    public int hashCode() {
        return Objects.hash(separator, position);
    }
}

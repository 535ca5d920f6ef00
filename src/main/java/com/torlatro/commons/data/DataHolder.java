package com.torlatro.commons.data;

/**
 * Marker for a node of form data: a single field, a group or a repeated group.
 */
public interface DataHolder {

}

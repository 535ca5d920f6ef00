package com.torlatro.commons.enums;

/** A type of media file */
public enum MediaFileType {
    DATASET, OTHER
}

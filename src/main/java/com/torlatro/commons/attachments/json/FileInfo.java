/*
 * Pairs a file name with a timestamp and orders instances by the name alone.
 */
package com.torlatro.commons.attachments.json;

public class FileInfo implements Comparable<FileInfo> {

    private String filename;
    private long timestamp;

    public FileInfo(String filename, long timestamp) {
        this.filename = filename;
        this.timestamp = timestamp;
    }

    public String getFilename() {
        return filename;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Uses case-sensitive lexicographic order and ignores timestamps, so two equal names compare
     * as 0.
     */
    @Override
    public int compareTo(FileInfo another) {
        return getFilename().compareTo(another.getFilename());
    }

}

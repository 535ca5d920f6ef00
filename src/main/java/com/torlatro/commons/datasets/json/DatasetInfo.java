/*
 * Carries a dataset's id, title, version, timestamp, highest duo value, unique-record field and
 * discriminator as a plain bean. Both full constructors route every value through the setters, and
 * instances sort by id alone.
 */
package com.torlatro.commons.datasets.json;

import com.torlatro.commons.datasets.DatasetDiscriminator;

@SuppressWarnings("unused")
public class DatasetInfo implements Comparable<DatasetInfo> {

    private String id;
    private String title;
    private Integer version;
    private long timestamp;
    private long highestDuo;
    private String uniqueRecordField;
    private DatasetDiscriminator discriminator;


    public DatasetInfo() {
    }


    public DatasetInfo(String id, String title, Integer version, long timestamp, long highestDuo,
            String uniqueRecordField) {

        // Delegates to the seven-argument constructor, leaving the discriminator null.
        this(id, title, version, timestamp, highestDuo, uniqueRecordField, null);
    }



    public DatasetInfo(String id, String title, Integer version, long timestamp, long highestDuo,
            String uniqueRecordField, DatasetDiscriminator discriminator) {

        // Calls the empty no-argument constructor first; each field is then assigned through its
        // setter, so any logic later added to a setter also runs on construction.
        this();
        setId(id);
        setTitle(title);
        setVersion(version);
        setTimestamp(timestamp);
        setHighestDuo(highestDuo);
        setUniqueRecordField(uniqueRecordField);
        setDiscriminator(discriminator);
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getHighestDuo() {
        return highestDuo;
    }

    public void setHighestDuo(long highestDuo) {
        this.highestDuo = highestDuo;
    }

    public String getUniqueRecordField() {
        return uniqueRecordField;
    }

    public void setUniqueRecordField(String uniqueRecordField) {
        this.uniqueRecordField = uniqueRecordField;
    }

    public DatasetDiscriminator getDiscriminator() {
        return discriminator;
    }

    public void setDiscriminator(DatasetDiscriminator discriminator) {
        this.discriminator = discriminator;
    }

    /**
     * Orders by the natural String order of the ids, so "ab" sorts before "b". Both ids must be
     * non-null or the call throws NullPointerException. Two instances with the same id compare as
     * 0 whatever their other fields hold.
     */
    @Override
    public int compareTo(DatasetInfo another) {
        return getId().compareTo(another.getId());
    }

}

/*
 * A plain mutable record of one event: each getter returns what its setter stored, with no checks.
 * The boxed types let a setter store null over the zero defaults, and unboxing that null into a
 * primitive throws NullPointerException.
 */
package com.zentalio.pos.core.data.model;

/**
 * Holds one logged event. Ids, counters and timestamps start at zero, while eventCode and
 * eventData start null.
 */
public class Event {
    private Integer eventId = 0;
    private Long timestamp = 0l;
    /**
     * Holds only an Integer; this class gives its values no meaning and never changes the field
     * itself.
     */
    private Integer syncStatus = 0;
    private Long sequenceNumber = 0l;

    private String eventCode;
    /**
     * Stored unparsed, so any structure in the text is up to the code that writes and reads it.
     */
    private String eventData;

    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(Integer syncStatus) {
        this.syncStatus = syncStatus;
    }

    public Long getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(Long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventData() {
        return eventData;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }
}

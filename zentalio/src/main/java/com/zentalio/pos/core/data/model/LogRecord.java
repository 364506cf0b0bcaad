/*
 * Mutable bean holding a log record's id, terminal id and timestamp, with a toString for
 * diagnostics.
 */
package com.zentalio.pos.core.data.model;

public class LogRecord {
    private Integer logRecordId;
    private Integer terminalID;
    private Long timestamp;


    /**
     * Starts every field at zero rather than null, so a fresh record prints as "LogRecord
     * [logRecordId=0, terminalID=0, timestamp=0]". Unboxing a getter result cannot throw until a
     * setter stores null.
     */
    public LogRecord() {
        this.logRecordId = Integer.valueOf(0);
        this.terminalID = Integer.valueOf(0);
        this.timestamp = Long.valueOf(0);
    }

    public Integer getLogRecordId() {
        return logRecordId;
    }

    public void setLogRecordId(Integer logRecordId) {
        this.logRecordId = logRecordId;
    }

    public Integer getTerminalID() {
        return terminalID;
    }

    public void setTerminalID(Integer terminalID) {
        this.terminalID = terminalID;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;

    }

    @Override
    public String toString() {
        return "LogRecord [logRecordId=" + this.logRecordId + ", terminalID=" + terminalID + ", timestamp="
                + timestamp + "]";
    }

}

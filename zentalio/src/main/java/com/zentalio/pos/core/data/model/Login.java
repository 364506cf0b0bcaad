/*
 * A plain mutable record of one login attempt, with the same id, timestamp, syncStatus and
 * sequenceNumber fields as Event plus loginType, status and userId. Getters return exactly what
 * setters stored, with no checks.
 */
package com.zentalio.pos.core.data.model;

/**
 * Holds one login or log-off attempt. Ids, counters, timestamps and userId start at zero, so a
 * failed attempt is stored with user 0. loginType and status start null.
 */
public class Login {
    private Integer loginId = 0;
    private Long timestamp = 0l;
    private Integer syncStatus = 0;
    private Long sequenceNumber = 0l;

    /**
     * loginType and status are free strings, and nothing here limits them to a fixed set of
     * values.
     */
    private String loginType;
    private String status;
    /**
     * A boxed Integer, so setUserId(null) is accepted and replaces the 0 default; unboxing the
     * returned value then throws NullPointerException.
     */
    private Integer userId = 0;

    public Integer getLoginId() {
        return loginId;
    }

    public void setLoginId(Integer loginId) {
        this.loginId = loginId;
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

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}

/*
 * Mutable record for one diagnostic entry. It holds an id, a timestamp, a sync status and a
 * sequence number, plus a test id, an iteration number and two free-text fields. It has only plain
 * accessors, with no validation or derived values.
 */
package com.zentalio.pos.core.data.model;

public class Diagnostic {
    /**
     * Numeric fields start at 0; reason and additionalData start null. The boxed setters also
     * accept null.
     */
    private Integer diagnosticId = 0;
    private Long timestamp = 0l;
    private Integer syncStatus = 0;
    private Long sequenceNumber = 0l;

    private Integer testId = 0;
    private Integer iterationNumber = 0;
    private String reason;
    /**
     * additionalData is an unparsed string; this class puts no format on it.
     */
    private String additionalData;

    public Integer getDiagnosticId() {
        return diagnosticId;
    }

    public void setDiagnosticId(Integer diagnosticId) {
        this.diagnosticId = diagnosticId;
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

    public Integer getTestId() {
        return testId;
    }

    public void setTestId(Integer testId) {
        this.testId = testId;
    }

    public Integer getIterationNumber() {
        return iterationNumber;
    }

    public void setIterationNumber(Integer iterationNumber) {
        this.iterationNumber = iterationNumber;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(String additionalData) {
        this.additionalData = additionalData;
    }
}

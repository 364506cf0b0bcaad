/*
 * Mutable record for one autoload entry. It carries a sync status and a sequence number alongside
 * card, order, slot and fare-code details, and an optional value and balance. It has only getters
 * and setters with no validation or derived values. Defaults tell apart fields that begin at zero
 * from fields that stay null until set, so callers must null-check the latter before unboxing.
 */
package com.zentalio.pos.core.data.model;

import java.math.BigDecimal;

public class Autoload {
    /**
     * Boxed Integer and Long fields default to 0 here, but the setters accept null, so a getter
     * can still return null later.
     */
    private Integer autoloadId = 0;
    private Long timestamp = 0l;
    private Integer syncStatus = 0;
    private Long sequenceNumber = 0l;

    private String autoloadType;
    private String electronicId;
    /**
     * ticketId and fareCodeId have no initializer, unlike orderId and slot, so they are null until
     * set.
     */
    private Integer ticketId;
    private Integer orderId = 0;
    private Integer orderItemNumber = 0;
    private Integer slot = 0;
    private Integer fareCodeId;
    private String fareCodeDescription;
    /**
     * Explicitly null, not zero, so "no value given" stays distinct from an amount of 0.
     */
    private BigDecimal valueActivity = null;
    private Integer loadSequence = 0;

    /**
     * status and reasonCode are free-form strings with no check on their content, and both start
     * null.
     */
    private String status;

    private Integer pendingCount = 0;
    private String reasonCode;
    /**
     * Like valueActivity, balance stays null until a caller sets one.
     */
    private BigDecimal balance = null;

    public Integer getAutoloadId() {
        return autoloadId;
    }

    public void setAutoloadId(Integer autoloadId) {
        this.autoloadId = autoloadId;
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

    public String getAutoloadType() {
        return autoloadType;
    }

    public void setAutoloadType(String autoloadType) {
        this.autoloadType = autoloadType;
    }

    public String getElectronicId() {
        return electronicId;
    }

    public void setElectronicId(String electronicId) {
        this.electronicId = electronicId;
    }

    public Integer getTicketId() {
        return ticketId;
    }

    public void setTicketId(Integer ticketId) {
        this.ticketId = ticketId;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getOrderItemNumber() {
        return orderItemNumber;
    }

    public void setOrderItemNumber(Integer orderItemNumber) {
        this.orderItemNumber = orderItemNumber;
    }

    public Integer getSlot() {
        return slot;
    }

    public void setSlot(Integer slot) {
        this.slot = slot;
    }

    public Integer getFareCodeId() {
        return fareCodeId;
    }

    public void setFareCodeId(Integer fareCodeId) {
        this.fareCodeId = fareCodeId;
    }

    public String getFareCodeDescription() {
        return fareCodeDescription;
    }

    public void setFareCodeDescription(String fareCodeDescription) {
        this.fareCodeDescription = fareCodeDescription;
    }

    public BigDecimal getValueActivity() {
        return valueActivity;
    }

    public void setValueActivity(BigDecimal valueActivity) {
        this.valueActivity = valueActivity;
    }

    public Integer getLoadSequence() {
        return loadSequence;
    }

    public void setLoadSequence(Integer loadSequence) {
        this.loadSequence = loadSequence;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(Long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public Integer getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(Integer pendingCount) {
        this.pendingCount = pendingCount;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

}

/*
 * Mutable aggregate for one point-of-sale transaction: identifiers, sync and refund flags,
 * sequence and type codes, user and shift, money totals, and three child lists of wallet line
 * items, ProductLineItem rows and Payment records. The constructor gives every scalar a zero or
 * null and every list a fresh empty ArrayList, so callers can append through the getters without a
 * null check. Setters store whatever reference they receive, and toString walks all three lists to
 * print the full tree.
 */
package com.zentalio.pos.core.data.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PosTransaction {
    public Integer getTransactionId() {
        return transactionId;
    }
    public void setTransactionId(Integer transactionId) {
        this.transactionId = transactionId;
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
    public String getTransactionType() {
        return transactionType;
    }
    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }
    public Integer getUserId() {
        return userId;
    }
    public void setUserId(Integer userId) {
        this.userId = userId;
    }
    public BigDecimal getTransactionValue() {
        return transactionValue;
    }
    public void setTransactionValue(BigDecimal transactionValue) {
        this.transactionValue = transactionValue;
    }
    public BigDecimal getSalesAmount() {
        return salesAmount;
    }
    public void setSalesAmount(BigDecimal salesAmount) {
        this.salesAmount = salesAmount;
    }
    public BigDecimal getTaxAmount() {
        return taxAmount;
    }
    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }
    public Integer getShiftType() {
        return shiftType;
    }
    public void setShiftType(Integer shiftType) {
        this.shiftType = shiftType;
    }
    /**
     * Returns the live list, not a copy, so adding to the result changes this transaction's
     * contents directly.
     */
    public List<WalletLineItem> getWalletLineItems() {
        return walletLineItems;
    }
    /**
     * Stores the given reference as is; passing null replaces the empty list from the constructor,
     * and later getWalletLineItems calls return null. The product and payment list setters behave
     * the same way.
     */
    public void setWalletLineItems(List<WalletLineItem> walletLineItems) {
        this.walletLineItems = walletLineItems;
    }
    public List<ProductLineItem> getProductLineItems() {
        return productLineItems;
    }
    public void setProductLineItems(List<ProductLineItem> productLineItems) {
        this.productLineItems = productLineItems;
    }
    public List<Payment> getPayments() {
        return payments;
    }
    public void setPayments(List<Payment> payments) {
        this.payments = payments;
    }

    public Long getFrontEndTransactionId() {
        return frontEndTransactionId;
    }
    public void setFrontEndTransactionId(Long frontEndTransactionId) {
        this.frontEndTransactionId = frontEndTransactionId;
    }
    public Integer getIsRefunded(){
        return isRefunded;
    }
    public void setIsRefunded(Integer isRefunded){
        this.isRefunded = isRefunded;
    }

    public Integer getTransType() {
        return this.transType;
    }

    public void setTransType(Integer transType) {
        this.transType = transType;
    }

    public Integer getLogRecordId() {
        return logRecordId;
    }

    public void setLogRecordId(Integer logRecordId) {
        this.logRecordId = logRecordId;
    }

    /**
     * The numeric fields are boxed, so setters accept null even though the constructor leaves none
     * of them null.
     */
    private Integer transactionId;
    private Integer syncStatus;
    private Long timestamp;

    private Long frontEndTransactionId;
    private Integer isRefunded;

    /**
     * transType is a numeric code kept separately from the String transactionType; the class sets
     * and reads them independently and ties them to each other in no way.
     */
    private Integer transType;
    private Integer logRecordId;

    private Long sequenceNumber;

    private String transactionType;
    private Integer userId;
    /**
     * transactionValue, salesAmount and taxAmount are stored independently; nothing here checks
     * that they add up, so callers must keep them consistent.
     */
    private BigDecimal transactionValue;
    private BigDecimal salesAmount;
    private BigDecimal taxAmount;
    private Integer shiftType;

    /*
     * a List object of WalletLineItem
     */
    private List<WalletLineItem> walletLineItems;

    /*
     * a List object of ProductLineItem
     */
    private List<ProductLineItem> productLineItems;

    /*
     * a List of Payment objects
     */
    private List<Payment> payments;


    /**
     * Each instance gets its own three ArrayLists, so two transactions never share a list unless a
     * setter hands the same list to both.
     */
    public PosTransaction() {
        this.transactionId = Integer.valueOf(0);
        this.syncStatus = Integer.valueOf(0);
        this.timestamp = Long.valueOf(0);
        this.frontEndTransactionId = Long.valueOf(0);
        this.isRefunded = Integer.valueOf(0);

        this.transType = Integer.valueOf(0);
        this.logRecordId = Integer.valueOf(0);

        this.sequenceNumber = Long.valueOf(0);

        this.transactionType = null;
        this.userId = Integer.valueOf(0);
        // BigDecimal.valueOf(0.0) yields 0.0 with scale 1, which equals BigDecimal.ZERO under
        // compareTo but not under equals.
        this.transactionValue = BigDecimal.valueOf(0.0);
        this.salesAmount = BigDecimal.valueOf(0.0);
        this.taxAmount = BigDecimal.valueOf(0.0);
        this.shiftType = Integer.valueOf(0);

        this.walletLineItems = new ArrayList<WalletLineItem>();
        this.productLineItems = new ArrayList<ProductLineItem>();
        this.payments = new ArrayList<Payment>();
    }

    @Override
    public String toString() {
        // Lists print through ArrayList.toString, which calls toString on each element, so a
        // transaction with one payment embeds the whole Payment [...] text inside payments=[...].
        return "PosTransaction [transactionId=" + this.transactionId + ", syncStatus=" + syncStatus
                + ", timestamp=" + timestamp + ", frontEndTransactionId="+ this.frontEndTransactionId
                + ", isRefunded=" + isRefunded + ", transType="+transType+", logRecordId="+logRecordId
                + ", sequenceNumber=" + sequenceNumber + ", transactionType=" + transactionType
                + ", userId=" + userId+ ", transactionValue=" + transactionValue
                + ", salesAmount=" + salesAmount + ", taxAmount=" + taxAmount
                + ", shiftType=" + shiftType+", walletLineItems=" + walletLineItems
                + ", productLineItems=" + productLineItems+ ", payments=" + payments + "]";
    }


}

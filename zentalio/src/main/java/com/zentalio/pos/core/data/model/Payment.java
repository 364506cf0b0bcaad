/*
 * Mutable record of one payment applied to a transaction: method and amount, gateway response
 * details, a token, stored-value card data and a fare code. The constructor sets numeric fields to
 * zero and text fields to null, so on a fresh instance numeric getters return zero and text
 * getters return null. PosTransaction holds a list of these, and toString prints every field for
 * logs.
 */
package com.zentalio.pos.core.data.model;

import java.math.BigDecimal;

public class Payment {
    public Integer getPaymentId() {
        return paymentId;
    }
    public void setPaymentId(Integer paymentId) {
        this.paymentId = paymentId;
    }
    public Integer getTransactionId() {
        return transactionId;
    }
    public void setTransactionId(Integer transactionId) {
        this.transactionId = transactionId;
    }
    public String getPaymentMethod() {
        return paymentMethod;
    }
    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
    public BigDecimal getPaymentAmount() {
        return paymentAmount;
    }
    public void setPaymentAmount(BigDecimal paymentAmount) {
        this.paymentAmount = paymentAmount;
    }
    public String getPaymentComment() {
        return paymentComment;
    }
    public void setPaymentComment(String paymentComment) {
        this.paymentComment = paymentComment;
    }
    public Integer getGatewayTransactionNumber() {
        return gatewayTransactionNumber;
    }
    public void setGatewayTransactionNumber(Integer gatewayTransactionNumber) {
        this.gatewayTransactionNumber = gatewayTransactionNumber;
    }
    public Integer getGatewayReturnCode() {
        return gatewayReturnCode;
    }
    public void setGatewayReturnCode(Integer gatewayReturnCode) {
        this.gatewayReturnCode = gatewayReturnCode;
    }
    public String getGatewayReturnText() {
        return gatewayReturnText;
    }
    public void setGatewayReturnText(String gatewayReturnText) {
        this.gatewayReturnText = gatewayReturnText;
    }
    public String getGatewayTimeStamp() {
        return gatewayTimeStamp;
    }
    public void setGatewayTimeStamp(String gatewayTimeStamp) {
        this.gatewayTimeStamp = gatewayTimeStamp;
    }
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public String getStoredValueElectronicId() {
        return storedValueElectronicId;
    }
    public void setStoredValueElectronicId(String storedValueElectronicId) {
        this.storedValueElectronicId = storedValueElectronicId;
    }
    public Integer getStoredValueSlot() {
        return storedValueSlot;
    }
    public void setStoredValueSlot(Integer storedValueSlot) {
        this.storedValueSlot = storedValueSlot;
    }
    public BigDecimal getStoredValueBalance() {
        return storedValueBalance;
    }
    public void setStoredValueBalance(BigDecimal storedValueBalance) {
        this.storedValueBalance = storedValueBalance;
    }

    private Integer paymentId;

    private Integer transactionId;

    private String paymentMethod;
    private BigDecimal paymentAmount;

    private String paymentComment;

    private Integer gatewayTransactionNumber;
    private Integer gatewayReturnCode;
    private String gatewayReturnText;
    private String gatewayTimeStamp;

    private String token;
    private String storedValueElectronicId;
    private Integer storedValueSlot;
    private BigDecimal storedValueBalance;
    /**
     * Not set by the constructor, so it starts as null like the other strings, and toString prints
     * fareCode =null until setFareCode is called.
     */
    private String fareCode;

    public String getFareCode() {
        return fareCode;
    }

    public void setFareCode(String fareCode) {
        this.fareCode = fareCode;
    }

    /**
     * Sets every Integer field to 0 and both BigDecimal fields to zero, leaving all String fields
     * null. Unboxing getPaymentId() or getStoredValueSlot() on a fresh Payment therefore yields 0
     * instead of a NullPointerException.
     */
    public Payment() {
        this.paymentId = Integer.valueOf(0);
        this.transactionId = Integer.valueOf(0);

        this.paymentMethod = null;
        // BigDecimal.valueOf(0.0) goes through Double.toString, giving 0.0 with scale 1. It
        // compares equal to BigDecimal.ZERO with compareTo but not with equals, so zero checks on
        // this amount should use compareTo.
        this.paymentAmount = BigDecimal.valueOf(0.0);

        this.paymentComment = null;

        this.gatewayTransactionNumber = Integer.valueOf(0);
        this.gatewayReturnCode = Integer.valueOf(0);
        this.gatewayReturnText = null;
        this.gatewayTimeStamp = null;


        this.token = null;
        this.storedValueElectronicId = null;
        this.storedValueSlot = Integer.valueOf(0);
        // Same scale-1 zero as paymentAmount, so a new payment's balance prints as 0.0 in
        // toString.
        this.storedValueBalance = BigDecimal.valueOf(0.0);
    }

    @Override
    public String toString() {
        // Concatenation calls String.valueOf on each field, so nulls appear as the text null
        // instead of throwing. For example, a fresh Payment starts "Payment [paymentId=0,
        // transactionId=0, paymentMethod=null, paymentAmount=0.0".
        return "Payment [paymentId=" + this.paymentId + ", transactionId=" + transactionId + ", paymentMethod="
                + this.paymentMethod + ", paymentAmount=" + paymentAmount + ", paymentComment="
                + paymentComment + ", gatewayTransactionNumber=" + gatewayTransactionNumber
                + ", gatewayReturnCode=" + gatewayReturnCode + ", gatewayReturnText=" + gatewayReturnText
                + ", gatewayTimeStamp=" + gatewayTimeStamp + ", token=" + this.token
                + ", storedValueElectronicId=" + storedValueElectronicId + ", storedValueSlot="
                + this.storedValueSlot + ", storedValueBalance=" + storedValueBalance+ "fareCode ="+this.fareCode+"]";
    }
}

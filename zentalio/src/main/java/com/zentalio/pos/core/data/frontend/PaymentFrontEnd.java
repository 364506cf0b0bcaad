/*
 * Describes one payment exchanged with the front end. It holds the method id, amount, free-text
 * comment, the gateway's transaction number, response code, reason text and time stamp, a token,
 * the stored-value card, slot and balance, and a fare code. Numeric fields default to 0 and
 * amounts to 0.0, while text fields stay null until set. Jackson writes each field under the
 * camelCase key in its annotation. Accessors only read and write fields.
 */
package com.zentalio.pos.core.data.frontend;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * @file PaymentFrontEnd.java
 */
public class PaymentFrontEnd {
	
	@JsonProperty("paymentMethodId")
    private Integer paymentMethodId = 0;
	
	/**
	 * BigDecimal.valueOf(0.0) has scale 1, so test an unset amount against BigDecimal.ZERO with
	 * compareTo, not equals.
	 */
	@JsonProperty("amount")
    private BigDecimal amount = BigDecimal.valueOf(0.0);
    
    @JsonProperty("comment")
    private String comment;
    
    /**
     * The gateway number and response code default to 0, so an unset value cannot be told apart
     * from a real 0 returned by the gateway.
     */
    @JsonProperty("gatewayTransactionNumber")
    private Integer gatewayTransactionNumber = 0;
    
    @JsonProperty("gatewayResponseCode")
    private Integer gatewayResponseCode = 0;
    
	@JsonProperty("gatewayResponseReasonText")
	private String gatewayResponseReasonText;
	
	/**
	 * The gateway time stamp is kept as a string and passed through unchanged; nothing here parses
	 * it.
	 */
	@JsonProperty("gatewayTimeStamp")
    private String gatewayTimeStamp;
    
    @JsonProperty("token")
    private String token;
    
    /**
     * The three stored-value fields are set independently of one another, and each keeps its null
     * or 0 default until set.
     */
    @JsonProperty("storedValueCardUID")
    private String storedValueCardUID;
    
    @JsonProperty("storedValueSlot")
    private Integer storedValueSlot = 0;
    
    @JsonProperty("storedValueBalance")
    private BigDecimal storedValueBalance = BigDecimal.valueOf(0.0);
    
    @JsonProperty("fareCode")
    private String fareCode;

    
    public Integer getPaymentMethodId() {
        return paymentMethodId;
    }
    public void setPaymentMethodId(Integer paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public BigDecimal getAmount() {
        return amount;
    }
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getComment() {
        return comment;
    }
    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getGatewayTransactionNumber() {
        return gatewayTransactionNumber;
    }
    public void setGatewayTransactionNumber(Integer gatewayTransactionNumber) {
        this.gatewayTransactionNumber = gatewayTransactionNumber;
    }

    public Integer getGatewayResponseCode() {
        return gatewayResponseCode;
    }
    public void setGatewayResponseCode(Integer gatewayResponseCode) {
        this.gatewayResponseCode = gatewayResponseCode;
    }

    public String getGatewayResponseReasonText() {
        return gatewayResponseReasonText;
    }
    public void setGatewayResponseReasonText(String gatewayResponseReasonText) {
        this.gatewayResponseReasonText = gatewayResponseReasonText;
    }

    public String getGatewayTimeStamp() {
        return gatewayTimeStamp;
    }
    public void setGatewayTimeStamp(String gatewayTimeStamp) { this.gatewayTimeStamp = gatewayTimeStamp; }

    public String getToken() {
        return token;
    }
    public void setToken(String token) { this.token = token; }

    public String getStoredValueCardUID() {
        return storedValueCardUID;
    }
    public void setStoredValueCardUID(String storedValueCardUID) { this.storedValueCardUID = storedValueCardUID; }

    public Integer getStoredValueSlot() {
        return storedValueSlot;
    }
    public void setStoredValueSlot(Integer storedValueSlot) { this.storedValueSlot = storedValueSlot; }

    public BigDecimal getStoredValueBalance() {
        return storedValueBalance;
    }
    public void setStoredValueBalance(BigDecimal storedValueBalance) { this.storedValueBalance = storedValueBalance; }

    public String getFareCode() {
        return fareCode;
    }
    public void setFareCode(String fareCode) {
        this.fareCode = fareCode;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, with unset text fields shown as null.
        return "PaymentFrontEnd [paymentMethodId=" + paymentMethodId + ", amount=" + amount + ", comment="
            + comment + ", gatewayTransactionNumber=" + gatewayTransactionNumber + ", gatewayResponseCode="
            + gatewayResponseCode + ", gatewayResponseReasonText=" + gatewayResponseReasonText + ", gatewayTimeStamp="
            + gatewayTimeStamp + ", token=" + token + ", storedValueCardUID=" + storedValueCardUID + ", storedValueSlot="
            + storedValueSlot + ", storedValueBalance=" + storedValueBalance + ", fareCode=" + fareCode + "]";
    }

}

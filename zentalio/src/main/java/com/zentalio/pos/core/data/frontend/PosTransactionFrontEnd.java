/*
 * Holds one point-of-sale transaction as a JSON-mapped object. Jackson binds each field to the key
 * named in its @JsonProperty annotation, and the getters and setters only read and write those
 * fields, with no checks or conversion. Line items and payments are nested as lists of
 * ItemFrontEnd and PaymentFrontEnd, so a transaction travels as one object together with its items
 * and payments. Every field is a wrapper or reference type, so a key missing from the input leaves
 * its field null rather than zero.
 */
package com.zentalio.pos.core.data.frontend;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.List;

@JsonIgnoreProperties
public class PosTransactionFrontEnd {
	
	/**
	 * The JSON key comes from the annotation string, not the field name. Renaming a field keeps
	 * the wire format, but changing the annotation breaks senders that use "userID".
	 */
	@JsonProperty("userID")
	private String userID;

	@JsonProperty("timestamp")
	private Long timestamp;

	@JsonProperty("personId")
	private Integer personId;
	
	@JsonProperty("transactionID")
	private String transactionID;

	@JsonProperty("transactionType")
	private String transactionType;

	@JsonProperty("transactionAmount")
	private BigDecimal transactionAmount;
	
	@JsonProperty("salesAmount")
	private BigDecimal salesAmount;

	@JsonProperty("taxAmount")
	private BigDecimal taxAmount;
	
	@JsonProperty("shiftType")
	private Integer shiftType;
	
	/**
	 * The keys from here to LogRecordId start with a capital letter, and the JSON must match that
	 * case exactly. TransType is a number held apart from the string transactionType, and no
	 * setter copies one into the other.
	 */
	@JsonProperty("TransType")
	private BigDecimal TransType;
	
	@JsonProperty("FrontEndTransactionId")
	private BigDecimal FrontEndTransactionId;
	
	@JsonProperty("Refunded")
	private BigDecimal Refunded;
	
    @JsonProperty("LogRecordId")
    private BigDecimal LogRecordId;
	
	/**
	 * This stays null, not empty, when the JSON has no items key, so callers must check it before
	 * iterating. The same holds for payments.
	 */
	@JsonProperty("items")
	private List<ItemFrontEnd> items;
	
	@JsonProperty("payments")
	private List<PaymentFrontEnd> payments;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public String getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	public BigDecimal getTransactionAmount() {
		return transactionAmount;
	}

	public void setTransactionAmount(BigDecimal transactionAmount) {
		this.transactionAmount = transactionAmount;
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

	public List<ItemFrontEnd> getItems() {
		return items;
	}

	public void setItems(List<ItemFrontEnd> items) {
		this.items = items;
	}

	public List<PaymentFrontEnd> getPayments() {
		return payments;
	}

	public void setPayments(List<PaymentFrontEnd> payments) {
		this.payments = payments;
	}

	public BigDecimal getTransType() {
		return TransType;
	}

	/**
	 * The capitalised fields are assigned without this., which works only because the parameter
	 * name differs in case from the field.
	 */
	public void setTransType(BigDecimal transType) {
		TransType = transType;
	}

	public BigDecimal getFrontEndTransactionId() {
		return FrontEndTransactionId;
	}

	public void setFrontEndTransactionId(BigDecimal frontEndTransactionId) {
		FrontEndTransactionId = frontEndTransactionId;
	}

	public BigDecimal getRefunded() {
		return Refunded;
	}

	public void setRefunded(BigDecimal refunded) {
		Refunded = refunded;
	}

	public BigDecimal getLogRecordId() {
		return LogRecordId;
	}

	public void setLogRecordId(BigDecimal logRecordId) {
		LogRecordId = logRecordId;
	}

    public Integer getShiftType() {
        return shiftType;
    }

    public void setShiftType(Integer shiftType) {
        this.shiftType = shiftType;
    }

    public Integer getPersonId() {
		return personId;
	}

	public void setPersonId(Integer personId) {
		this.personId = personId;
	}

	/**
	 * Nested items and payments print through their own toString, so the output is only as
	 * detailed as those classes make it. Every field, personId included, appears in the string.
	 */
	@Override
	public String toString() {
		return "PosTransactionFrontEnd [userID=" + userID + ", timestamp="
				+ timestamp + ", personId=" + personId + ", transactionID="
				+ transactionID + ", transactionType=" + transactionType
				+ ", transactionAmount=" + transactionAmount + ", salesAmount="
				+ salesAmount + ", taxAmount=" + taxAmount + ", shiftType="
				+ shiftType + ", TransType=" + TransType
				+ ", FrontEndTransactionId=" + FrontEndTransactionId
				+ ", Refunded=" + Refunded + ", LogRecordId=" + LogRecordId
				+ ", items=" + items + ", payments=" + payments + "]";
	}

}

/*
 * Describes a line item keyed by walletLineItemId and transactionId, with electronic id, product,
 * quantity, unit price, expiry, shift type, timestamp and person, plus the WalletContent entries
 * under it. It is a plain mutable bean with no logic beyond accessors and toString.
 */
package com.zentalio.pos.core.data.model;

import java.math.BigDecimal;
import java.util.List;

public class WalletLineItem {
	private Integer walletLineItemId = 0;
	private Integer transactionId = 0;
	private String electronicId;
	private String productIdentifier;
	private Integer quantity = 0;
	private BigDecimal unitPrice = BigDecimal.valueOf(0.00d);
	private Long expirationDate = 0L;
	private Integer shiftType = 0;
	private Long timestamp = 0L;
	/**
	 * No default here, so unlike the other Integer fields personId is null until set.
	 */
	private Integer personId;

	/**
	 * Null until setWalletContents is called; the setter keeps the caller's list itself, so later
	 * changes the caller makes to that list show up here and in toString.
	 */
	private List<WalletContent> walletContents;

	public Integer getWalletLineItemId() {
		return walletLineItemId;
	}

	public void setWalletLineItemId(Integer walletLineItemId) {
		this.walletLineItemId = walletLineItemId;
	}

	public Integer getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(Integer transactionId) {
		this.transactionId = transactionId;
	}

	public String getElectronicId() {
		return electronicId;
	}

	public void setElectronicId(String electronicId) {
		this.electronicId = electronicId;
	}

	public String getProductIdentifier() {
		return productIdentifier;
	}

	public void setProductIdentifier(String productIdentifier) {
		this.productIdentifier = productIdentifier;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	public Long getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(Long expirationDate) {
		this.expirationDate = expirationDate;
	}

	public List<WalletContent> getWalletContents() {
		return walletContents;
	}

	public void setWalletContents(List<WalletContent> walletContents) {
		this.walletContents = walletContents;
	}

	public Integer getShiftType() {
		return shiftType;
	}

	public void setShiftType(Integer shiftType) {
		this.shiftType = shiftType;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public Integer getPersonId() {
		return personId;
	}

	public void setPersonId(Integer personId) {
		this.personId = personId;
	}

	/**
	 * Prints walletContents through the list's own toString, which for standard lists calls
	 * WalletContent.toString on each element, so output grows with the number of entries; a null
	 * list prints as "null".
	 */
	@Override
	public String toString() {
		return "WalletLineItem [walletLineItemId=" + walletLineItemId + ", transactionId=" + transactionId
				+ ", electronicId=" + electronicId + ", productIdentifier=" + productIdentifier + ", quantity="
				+ quantity + ", unitPrice=" + unitPrice + ", expirationDate=" + expirationDate + ", shiftType="
				+ shiftType + ", timestamp=" + timestamp + ", personId=" + personId + ", walletContents="
				+ walletContents + "]";
	}
}

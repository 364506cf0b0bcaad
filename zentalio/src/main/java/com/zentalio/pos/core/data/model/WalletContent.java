/*
 * Carries one wallet entry as a mutable bean of ids, product and status text, slot, time values,
 * money amounts and counters, with a getter and setter per field and a toString that prints all
 * nineteen fields. WalletLineItem holds a list of these, and both types carry a walletLineItemId,
 * though nothing here keeps the two values in step. No method checks or derives a value; each
 * setter just stores its argument.
 */
package com.zentalio.pos.core.data.model;

import java.math.BigDecimal;

public class WalletContent {
	/**
	 * Boxed fields start at zero but their setters accept null, so a getter such as getSlot can
	 * return null and unboxing that result would throw; offeringId, ticketType and pendingCount
	 * are primitives and always hold a number.
	 */
	private Integer walletContentId = 0;
	private Integer walletLineItemId = 0;
	/**
	 * These text fields have no default and stay null until set.
	 */
	private String productIdentifier;
	private String status;
	private Integer slot = 0;
	/**
	 * Time values start at 0L; the code fixes no unit or epoch for them.
	 */
	private Long startDate = 0L;
	private Long expirationDate = 0L;
	/**
	 * BigDecimal.valueOf(double) goes through Double.toString, so each money field starts as 0.0
	 * with scale 1; it compares equal to BigDecimal.ZERO with compareTo but not with equals.
	 */
	private BigDecimal addedValue = BigDecimal.valueOf(0.00d);
	private BigDecimal balance = BigDecimal.valueOf(0.00d);
	private Integer rechargesPending = 0;
	private Integer quantity = 0;
	private BigDecimal unitPrice = BigDecimal.valueOf(0.00d);
	private String fareCodes;
	private int offeringId = 0;
	private int ticketType = 0;
	private int pendingCount = 0;
	private Integer shiftType = 0;
	private Long timestamp = 0L;	
	private BigDecimal totalValue = BigDecimal.valueOf(0.00d);

	public Integer getWalletContentId() {
		return walletContentId;
	}
	public void setWalletContentId(Integer walletContentId) {
		this.walletContentId = walletContentId;
	}
	public Integer getWalletLineItemId() {
		return walletLineItemId;
	}
	public void setWalletLineItemId(Integer walletLineItemId) {
		this.walletLineItemId = walletLineItemId;
	}
	public String getProductIdentifier() {
		return productIdentifier;
	}
	public void setProductIdentifier(String productIdentifier) {
		this.productIdentifier = productIdentifier;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public Integer getSlot() {
		return slot;
	}
	public void setSlot(Integer slot) {
		this.slot = slot;
	}
	public Long getStartDate() {
		return startDate;
	}
	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}
	public Long getExpirationDate() {
		return expirationDate;
	}
	public void setExpirationDate(Long expirationDate) {
		this.expirationDate = expirationDate;
	}
	public BigDecimal getAddedValue() {
		return addedValue;
	}
	public void setAddedValue(BigDecimal addedValue) {
		this.addedValue = addedValue;
	}
	public BigDecimal getBalance() {
		return balance;
	}
	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}
	public Integer getRechargesPending() {
		return rechargesPending;
	}
	public void setRechargesPending(Integer rechargesPending) {
		this.rechargesPending = rechargesPending;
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
	public String getFareCodes() {
		return fareCodes;
	}
	public void setFareCodes(String fareCodes) {
		this.fareCodes = fareCodes;
	}
	public int getOfferingId() {
		return offeringId;
	}
	public void setOfferingId(int offeringId) {
		this.offeringId = offeringId;
	}
	public int getTicketType() {
		return ticketType;
	}
	public void setTicketType(int ticketType) {
		this.ticketType = ticketType;
	}
	public int getPendingCount() {
		return pendingCount;
	}
	public void setPendingCount(int pendingCount) {
		this.pendingCount = pendingCount;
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
	public BigDecimal getTotalValue() {
		return totalValue;
	}
	public void setTotalValue(BigDecimal totalValue) {
		this.totalValue = totalValue;
	}

	/**
	 * Fields appear in a different order than they are declared, with the three ints and fareCodes
	 * last; null fields print as "null" and the zero amounts as 0.0.
	 */
	@Override
	public String toString() {
		return "WalletContent [walletContentId=" + walletContentId + ", walletLineItemId=" + walletLineItemId
				+ ", productIdentifier=" + productIdentifier + ", status=" + status + ", slot=" + slot + ", startDate="
				+ startDate + ", expirationDate=" + expirationDate + ", addedValue=" + addedValue + ", balance="
				+ balance + ", rechargesPending=" + rechargesPending + ", quantity=" + quantity + ", unitPrice="
				+ unitPrice + ", shiftType=" + shiftType + ", timestamp=" + timestamp + ", totalValue=" + totalValue
				+ ", offeringId=" + offeringId + ", ticketType=" + ticketType + ", pendingCount=" + pendingCount
				+ ", fareCodes=" + fareCodes + "]";
	}
}

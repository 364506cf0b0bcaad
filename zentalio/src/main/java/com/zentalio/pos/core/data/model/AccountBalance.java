/*
 * Plain holder for one balance record tied to an account line item. It has getters and setters
 * with no checks, and a toString that prints every field. The numeric fields start at zero instead
 * of null, and status starts null.
 */
package com.zentalio.pos.core.data.model;

import java.math.BigDecimal;

public class AccountBalance {
    private Integer balanceId =  0;
    private Integer accountLineItemId = 0;
    /**
     * BigDecimal.valueOf(0.0) has scale 1, so equals against BigDecimal.ZERO is false; use
     * compareTo to test for zero.
     */
    private BigDecimal addedAmount =  BigDecimal.valueOf(0.0);
    private BigDecimal balance =  BigDecimal.valueOf(0.0);
    private BigDecimal totalValue =  BigDecimal.valueOf(0.0);
    private Integer shiftType = 0;
    private String status;
    private Long timestamp = 0l;
    
	public Integer getBalanceId() {
		return balanceId;
	}
	public void setBalanceId(Integer balanceId) {
		this.balanceId = balanceId;
	}
	public Integer getAccountLineItemId() {
		return accountLineItemId;
	}
	public void setAccountLineItemId(Integer accountLineItemId) {
		this.accountLineItemId = accountLineItemId;
	}
	public BigDecimal getAddedAmount() {
		return addedAmount;
	}
	public void setAddedAmount(BigDecimal addedAmount) {
		this.addedAmount = addedAmount;
	}
	public BigDecimal getBalance() {
		return balance;
	}
	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}
	public BigDecimal getTotalValue() {
		return totalValue;
	}
	public void setTotalValue(BigDecimal totalValue) {
		this.totalValue = totalValue;
	}
	public Integer getShiftType() {
		return shiftType;
	}
	public void setShiftType(Integer shiftType) {
		this.shiftType = shiftType;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public Long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}
	/**
	 * Prints every field, including a null status as the text "null".
	 */
	@Override
	public String toString() {
		return "AccountBalance [balanceId=" + balanceId + ", accountLineItemId=" + accountLineItemId
				+ ", addedAmount=" + addedAmount + ", balance=" + balance + ", totalValue=" + totalValue
				+ ", shiftType=" + shiftType + ", status=" + status + ", timestamp=" + timestamp + "]";
	}
	
	
}

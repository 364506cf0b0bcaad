/*
 * A plain mutable bean for one account charge: each getter returns exactly what its setter last
 * stored, with no checks, copies or derived values. The boxed field types let a setter store null
 * over any default, and unboxing such a null into a primitive throws NullPointerException.
 */
package com.zentalio.pos.core.data.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * Holds one account charge of a transaction with its balances. Ids, amount, shiftType and
 * timestamp start at zero, while the balance list starts null.
 */
public class AccountLineItem {
	private Integer accountLineItemId = 0;
	private Integer transactionId = 0;
	/**
	 * The suffix in 0l makes it a long literal, giving a Long zero; walletId and timestamp use the
	 * same form.
	 */
	private Long accountId = 0l;
	private Integer personId = 0;
	private Long walletId = 0l;
	/**
	 * BigDecimal.valueOf(0.0) has scale 1, so compare the amount with compareTo.
	 */
	private BigDecimal amount = BigDecimal.valueOf(0.0);
	private Integer shiftType = 0;
	private Long timestamp = 0l;
	/**
	 * Stays null until setAccountBalance is called, so code that loops over getAccountBalance
	 * needs a null check.
	 */
	private List<AccountBalance> accountBalance;

	public Integer getAccountLineItemId() {
		return accountLineItemId;
	}
	public void setAccountLineItemId(Integer accountLineItemId) {
		this.accountLineItemId = accountLineItemId;
	}
	public Integer getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(Integer transactionId) {
		this.transactionId = transactionId;
	}
	public Long getAccountId() {
		return accountId;
	}
	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}
	public Integer getPersonId() {
		return personId;
	}
	public void setPersonId(Integer personId) {
		this.personId = personId;
	}
	public Long getWalletId() {
		return walletId;
	}
	public void setWalletId(Long walletId) {
		this.walletId = walletId;
	}
	public BigDecimal getAmount() {
		return amount;
	}
	/**
	 * For example, after setAmount(new BigDecimal("5.00")), equals against BigDecimal.valueOf(5.0)
	 * is false (scale 2 against 1), while compareTo returns 0.
	 */
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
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
	/**
	 * The stored list itself is returned, so changes made through it also change this item.
	 */
	public List<AccountBalance> getAccountBalance() {
		return accountBalance;
	}
	public void setAccountBalance(List<AccountBalance> accountBalance) {
		this.accountBalance = accountBalance;
	}
}

// Stand-in for the card encoder library's DESFire period pass (com.zentalio.smartcard): a pass of a
// number of days; a reload queues one more period as a pending recharge.
package com.zentalio.smartcard.bean;

public class PeriodPassProduct extends ProductBase {

	private int typeExpiration;
	private int rechargesPending;
	private int days;

	public PeriodPassProduct() {
		setProductType(Constants.ProductType.PERIOD_PASS.getProductType());
	}

	@Override
	public int getBalance() {
		return days;
	}

	@Override
	public void addValue(ProductBase other) {
		rechargesPending++;
	}

	public int getTypeExpiration() {
		return typeExpiration;
	}

	public void setTypeExpiration(int typeExpiration) {
		this.typeExpiration = typeExpiration;
	}

	public int getRechargesPending() {
		return rechargesPending;
	}

	public void setRechargesPending(int rechargesPending) {
		this.rechargesPending = rechargesPending;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}
}

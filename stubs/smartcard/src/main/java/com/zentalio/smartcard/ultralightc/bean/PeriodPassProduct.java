// Stand-in for the card encoder library's Ultralight C period pass (com.zentalio.smartcard): a pass
// of a number of days; a reload queues one more period as a pending recharge.
package com.zentalio.smartcard.ultralightc.bean;

public class PeriodPassProduct extends ProductBase {

	private short typeExpiration;
	private short addTime;
	private short rechargesPending;
	private short days;

	@Override
	public int getBalance() {
		return days;
	}

	@Override
	public void addValue(ProductBase other) {
		rechargesPending++;
	}

	public short getTypeExpiration() {
		return typeExpiration;
	}

	public void setTypeExpiration(short typeExpiration) {
		this.typeExpiration = typeExpiration;
	}

	public short getAddTime() {
		return addTime;
	}

	public void setAddTime(short addTime) {
		this.addTime = addTime;
	}

	public short getRechargesPending() {
		return rechargesPending;
	}

	public void setRechargesPending(short rechargesPending) {
		this.rechargesPending = rechargesPending;
	}

	public short getDays() {
		return days;
	}

	public void setDays(short days) {
		this.days = days;
	}
}

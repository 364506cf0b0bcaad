// Stand-in for the card encoder library's Ultralight C stored value product (com.zentalio.smartcard):
// an amount in cents; a reload adds the amount it carries.
package com.zentalio.smartcard.ultralightc.bean;

public class StoredValueProduct extends ProductBase {

	private int remainingValue;

	@Override
	public int getBalance() {
		return remainingValue;
	}

	@Override
	public void addValue(ProductBase other) {
		remainingValue += ((StoredValueProduct) other).remainingValue;
	}

	public int getRemainingValue() {
		return remainingValue;
	}

	public void setRemainingValue(int remainingValue) {
		this.remainingValue = remainingValue;
	}
}

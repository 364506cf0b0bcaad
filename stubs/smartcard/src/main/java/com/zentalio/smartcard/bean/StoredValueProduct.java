// Stand-in for the card encoder library's DESFire stored value purse (com.zentalio.smartcard): an
// amount in cents; a reload adds the amount it carries, a charge takes from it.
package com.zentalio.smartcard.bean;

public class StoredValueProduct extends ProductBase {

	private int remainingValue;
	private int replenishAmount;
	private int threshold;

	public StoredValueProduct() {
		setProductType(Constants.ProductType.STORED_VALUE.getProductType());
	}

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

	public int getReplenishAmount() {
		return replenishAmount;
	}

	public void setReplenishAmount(int replenishAmount) {
		this.replenishAmount = replenishAmount;
	}

	public int getThreshold() {
		return threshold;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}
}

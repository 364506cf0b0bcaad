// Stand-in for the card encoder library's DESFire stored ride product (com.zentalio.smartcard): a
// count of rides; a reload adds the rides it carries.
package com.zentalio.smartcard.bean;

public class StoredRideProduct extends ProductBase {

	private int remainingRides;
	private int rechargeRides;
	private int threshold;

	public StoredRideProduct() {
		setProductType(Constants.ProductType.STORED_RIDE.getProductType());
	}

	@Override
	public int getBalance() {
		return remainingRides;
	}

	@Override
	public void addValue(ProductBase other) {
		remainingRides += ((StoredRideProduct) other).remainingRides;
	}

	public int getRemainingRides() {
		return remainingRides;
	}

	public void setRemainingRides(int remainingRides) {
		this.remainingRides = remainingRides;
	}

	public int getRechargeRides() {
		return rechargeRides;
	}

	public void setRechargeRides(int rechargeRides) {
		this.rechargeRides = rechargeRides;
	}

	public int getThreshold() {
		return threshold;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}
}

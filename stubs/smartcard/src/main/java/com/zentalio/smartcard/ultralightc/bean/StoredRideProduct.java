// Stand-in for the card encoder library's Ultralight C stored ride product (com.zentalio.smartcard):
// a count of rides; a reload adds the rides it carries.
package com.zentalio.smartcard.ultralightc.bean;

public class StoredRideProduct extends ProductBase {

	private short remaining_rides;

	@Override
	public int getBalance() {
		return remaining_rides;
	}

	@Override
	public void addValue(ProductBase other) {
		remaining_rides += ((StoredRideProduct) other).remaining_rides;
	}

	public short getRemaining_rides() {
		return remaining_rides;
	}

	public void setRemaining_rides(short remaining_rides) {
		this.remaining_rides = remaining_rides;
	}
}

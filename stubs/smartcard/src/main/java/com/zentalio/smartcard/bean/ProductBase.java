// Stand-in for the card encoder library's DESFire product bean (com.zentalio.smartcard): one
// product in a slot of the simulated DESFire card. Read from the page's JSON with ProductBaseMixIn,
// which picks the subclass from productType.
package com.zentalio.smartcard.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ProductBase {

	private int productType;
	private int designator;
	private int designatorDetails;
	private int ticketId;
	private int startDateEpochDays;
	private int expDateEpochDays;
	private boolean isLinkedToUserProfile;
	private short slotNumber;
	private boolean badlisted;

	/** What is left on the product: days, rides or cents, by subclass. */
	public abstract int getBalance();

	/** Adds the value that other carries to this product, as a reload does. */
	public abstract void addValue(ProductBase other);

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public int getDesignator() {
		return designator;
	}

	public void setDesignator(int designator) {
		this.designator = designator;
	}

	public int getDesignatorDetails() {
		return designatorDetails;
	}

	public void setDesignatorDetails(int designatorDetails) {
		this.designatorDetails = designatorDetails;
	}

	public int getTicketId() {
		return ticketId;
	}

	public void setTicketId(int ticketId) {
		this.ticketId = ticketId;
	}

	public int getStartDateEpochDays() {
		return startDateEpochDays;
	}

	public void setStartDateEpochDays(int startDateEpochDays) {
		this.startDateEpochDays = startDateEpochDays;
	}

	public int getExpDateEpochDays() {
		return expDateEpochDays;
	}

	public void setExpDateEpochDays(int expDateEpochDays) {
		this.expDateEpochDays = expDateEpochDays;
	}

	public boolean getIsLinkedToUserProfile() {
		return isLinkedToUserProfile;
	}

	public void setIsLinkedToUserProfile(boolean isLinkedToUserProfile) {
		this.isLinkedToUserProfile = isLinkedToUserProfile;
	}

	public short getSlotNumber() {
		return slotNumber;
	}

	public void setSlotNumber(short slotNumber) {
		this.slotNumber = slotNumber;
	}

	public boolean isBadlisted() {
		return badlisted;
	}

	public void setBadlisted(boolean badlisted) {
		this.badlisted = badlisted;
	}
}

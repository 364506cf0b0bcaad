// Stand-in for the card encoder library's Ultralight C product bean (com.zentalio.smartcard): the one
// product an Ultralight C card holds. It carries the card's load sequence number.
package com.zentalio.smartcard.ultralightc.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ProductBase {

	/** The single product slot of an Ultralight C card. */
	public static final short SLOT = 1;

	private int ticketId;
	private short loadSequenceNumber;
	private short designator;
	private String startDate;
	private short expirationDate;
	private short slotNumber;

	/** What is left on the product: days, rides or cents, by subclass. */
	public abstract int getBalance();

	/** Adds the value that other carries to this product, as a reload does. */
	public abstract void addValue(ProductBase other);

	public int getTicketId() {
		return ticketId;
	}

	public void setTicketId(int ticketId) {
		this.ticketId = ticketId;
	}

	public short getLoadSequenceNumber() {
		return loadSequenceNumber;
	}

	public void setLoadSequenceNumber(short loadSequenceNumber) {
		this.loadSequenceNumber = loadSequenceNumber;
	}

	public short getDesignator() {
		return designator;
	}

	public void setDesignator(short designator) {
		this.designator = designator;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public short getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(short expirationDate) {
		this.expirationDate = expirationDate;
	}

	public short getSlotNumber() {
		return slotNumber;
	}

	public void setSlotNumber(short slotNumber) {
		this.slotNumber = slotNumber;
	}
}

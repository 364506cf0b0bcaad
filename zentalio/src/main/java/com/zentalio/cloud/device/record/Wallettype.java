/*
 * JAXB-bound wallet entry: who owns it, which product, quantity and price, an optional expiry, and
 * a list of Ticket children. Each ticket carries its own product, slot, value, balance, status and
 * expiry. Tickets appear as repeated Ticket elements directly inside the wallet, with no wrapper.
 * The list is created lazily, and callers fill it in place.
 */
package com.zentalio.cloud.device.record;

import com.zentalio.cloud.device.common.DateType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Wallettype", propOrder = { "personId", "electronicId", "productIdentifier", "quantity", "unitPrice", "expirationDate", "ticket" })
public class Wallettype {

	// This field has no @XmlElement, but field access still binds it, under the default element
	// name personId. That name does not follow the capitalised names of the other elements.
	protected Integer personId;
	@XmlElement(name = "ElectronicId")
	protected String electronicId;
	@XmlElement(name = "ProductIdentifier")
	protected String productIdentifier;
	// Primitive int, so it is always written and reads as 0 when the element is missing.
	@XmlElement(name = "Quantity")
	protected int quantity;
	// Required and exact. BigDecimal keeps a price such as 1.50 at two decimal places.
	@XmlElement(name = "UnitPrice", required = true)
	protected BigDecimal unitPrice;
	@XmlElement(name = "ExpirationDate")
	protected DateType expirationDate;
	// Each Ticket is a separate Ticket element placed directly in the wallet, in list order.
	@XmlElement(name = "Ticket")
	protected List<Ticket> ticket;

	public Integer getPersonId() {
		return this.personId;
	}

	public void setPersonId(Integer value) {
		this.personId = value;
	}

	public String getElectronicId() {
		return this.electronicId;
	}

	public void setElectronicId(String value) {
		this.electronicId = value;
	}

	public String getProductIdentifier() {
		return this.productIdentifier;
	}

	public void setProductIdentifier(String value) {
		this.productIdentifier = value;
	}

	public int getQuantity() {
		return this.quantity;
	}

	public void setQuantity(int value) {
		this.quantity = value;
	}

	public BigDecimal getUnitPrice() {
		return this.unitPrice;
	}

	public void setUnitPrice(BigDecimal value) {
		this.unitPrice = value;
	}

	public DateType getExpirationDate() {
		return this.expirationDate;
	}

	public void setExpirationDate(DateType value) {
		this.expirationDate = value;
	}

	// Never returns null. There is no setter, so callers add tickets to the returned list.
	public List<Ticket> getTicket() {
		if (this.ticket == null) {
			this.ticket = new ArrayList<Ticket>();
		}

		return this.ticket;
	}

	// Anonymous XML type (its name is ""), used only for the Ticket elements inside a wallet. Its
	// elements are written in this propOrder.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "productIdentifier", "slot", "quantity", "unitPrice", "addedValue", "balance", "farecodes", "status", "expirationDate", "pendingCount" })
	public static class Ticket {

		@XmlElement(name = "ProductIdentifier", required = true)
		protected String productIdentifier;
		// A primitive byte here, while AutoloadRecordType and UsageRecordType use a nullable Byte
		// for Slot. This slot is always written, with 0 when it is unset.
		@XmlElement(name = "Slot")
		protected byte slot;
		@XmlElement(name = "Quantity")
		protected int quantity;
		@XmlElement(name = "UnitPrice", required = true)
		protected BigDecimal unitPrice;
		// AddedValue and Balance are required BigDecimals, so exact amounts and their scale pass
		// through unchanged.
		@XmlElement(name = "AddedValue", required = true)
		protected BigDecimal addedValue;
		@XmlElement(name = "Balance", required = true)
		protected BigDecimal balance;
		// A plain string here, while AutoloadRecordType binds Farecodes to FareCodeType. The
		// element text is kept as is.
		@XmlElement(name = "Farecodes", required = true)
		protected String farecodes;
		// Optional status text, omitted when null.
		@XmlElement(name = "Status")
		protected String status;
		@XmlElement(name = "ExpirationDate")
		protected DateType expirationDate;
		// A Byte wrapper, so an absent PendingCount stays null and is not written back out.
		@XmlElement(name = "PendingCount")
		protected Byte pendingCount;

		public String getProductIdentifier() {
			return this.productIdentifier;
		}

		public void setProductIdentifier(String value) {
			this.productIdentifier = value;
		}

		public byte getSlot() {
			return this.slot;
		}

		public void setSlot(byte value) {
			this.slot = value;
		}

		public int getQuantity() {
			return this.quantity;
		}

		public void setQuantity(int value) {
			this.quantity = value;
		}

		public BigDecimal getUnitPrice() {
			return this.unitPrice;
		}

		public void setUnitPrice(BigDecimal value) {
			this.unitPrice = value;
		}

		public BigDecimal getAddedValue() {
			return this.addedValue;
		}

		public void setAddedValue(BigDecimal value) {
			this.addedValue = value;
		}

		public BigDecimal getBalance() {
			return this.balance;
		}

		public void setBalance(BigDecimal value) {
			this.balance = value;
		}

		public String getFarecodes() {
			return this.farecodes;
		}

		public void setFarecodes(String value) {
			this.farecodes = value;
		}

		public String getStatus() {
			return this.status;
		}

		public void setStatus(String value) {
			this.status = value;
		}

		public DateType getExpirationDate() {
			return this.expirationDate;
		}

		public void setExpirationDate(DateType value) {
			this.expirationDate = value;
		}

		public Byte getPendingCount() {
			return this.pendingCount;
		}

		public void setPendingCount(Byte value) {
			this.pendingCount = value;
		}
	}
}

/*
 * JAXB-bound autoload record that extends DeviceRecordType. JAXB writes the superclass elements
 * first, then this class's elements in propOrder, with any unknown elements collected last.
 * Nullable wrapper types (Integer, Byte) mark optional elements that are omitted when null. The
 * primitive loadSequence is always written.
 */
package com.zentalio.cloud.device.record;

import com.zentalio.cloud.device.common.FareCodeType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AutoloadRecordType", propOrder = { "autoloadType", "electronicId", "ticketId", "orderId", "orderItemNumber", "slot", "farecodes", "valueActivity", "loadSequence", "pendingCount", "status", "reasonCode", "amountRemaining", "any" })
public class AutoloadRecordType extends DeviceRecordType {

	// AutoloadType, Status and ReasonCode are bound in the autoload namespace. An incoming element
	// with the same local name but a different namespace does not bind to these fields.
	@XmlElement(name = "AutoloadType", namespace = "http://zentalio.com/cloud/device/autoload", required = true)
	protected String autoloadType;
	@XmlElement(name = "ElectronicId", required = true)
	protected String electronicId;
	@XmlElement(name = "TicketId")
	protected Integer ticketId;
	@XmlElement(name = "OrderId")
	protected Integer orderId;
	@XmlElement(name = "OrderItemNumber")
	protected Integer orderItemNumber;
	// Byte rather than byte, so an absent Slot stays null and is not written back out.
	@XmlElement(name = "Slot")
	protected Byte slot;
	@XmlElement(name = "Farecodes")
	protected FareCodeType farecodes;
	// Because this is nillable, a null value is written as an empty element with xsi:nil="true"
	// rather than being omitted.
	@XmlElement(name = "ValueActivity", required = true, nillable = true)
	protected BigDecimal valueActivity;
	// This is a primitive byte, limited to -128..127. It is always written, and it reads as 0 when
	// the element is absent.
	@XmlElement(name = "LoadSequence")
	protected byte loadSequence;
	@XmlElement(name = "PendingCount")
	protected Byte pendingCount;
	@XmlElement(name = "Status", namespace = "http://zentalio.com/cloud/device/autoload", required = true)
	protected String status;
	@XmlElement(name = "ReasonCode", namespace = "http://zentalio.com/cloud/device/autoload", required = true)
	protected String reasonCode;
	@XmlElement(name = "AmountRemaining", required = true)
	protected BigDecimal amountRemaining;
	// Extra elements are gathered here. With lax set, an element that matches a known JAXB root
	// class becomes that object, and any other element is kept as a DOM Element.
	@XmlAnyElement(lax = true)
	protected List<Object> any;

	public String getAutoloadType() {
		return this.autoloadType;
	}

	public void setAutoloadType(String value) {
		this.autoloadType = value;
	}

	public String getElectronicId() {
		return this.electronicId;
	}

	public void setElectronicId(String value) {
		this.electronicId = value;
	}

	public Integer getTicketId() {
		return this.ticketId;
	}

	public void setTicketId(Integer value) {
		this.ticketId = value;
	}

	public Integer getOrderId() {
		return this.orderId;
	}

	public void setOrderId(Integer value) {
		this.orderId = value;
	}

	public Integer getOrderItemNumber() {
		return this.orderItemNumber;
	}

	public void setOrderItemNumber(Integer value) {
		this.orderItemNumber = value;
	}

	public Byte getSlot() {
		return this.slot;
	}

	public void setSlot(Byte value) {
		this.slot = value;
	}

	public FareCodeType getFarecodes() {
		return this.farecodes;
	}

	public void setFarecodes(FareCodeType value) {
		this.farecodes = value;
	}

	public BigDecimal getValueActivity() {
		return this.valueActivity;
	}

	public void setValueActivity(BigDecimal value) {
		this.valueActivity = value;
	}

	public byte getLoadSequence() {
		return this.loadSequence;
	}

	public void setLoadSequence(byte value) {
		this.loadSequence = value;
	}

	public Byte getPendingCount() {
		return this.pendingCount;
	}

	public void setPendingCount(Byte value) {
		this.pendingCount = value;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String value) {
		this.status = value;
	}

	public String getReasonCode() {
		return this.reasonCode;
	}

	public void setReasonCode(String value) {
		this.reasonCode = value;
	}

	public BigDecimal getAmountRemaining() {
		return this.amountRemaining;
	}

	public void setAmountRemaining(BigDecimal value) {
		this.amountRemaining = value;
	}

	// Created lazily and never null. There is no setter, so callers change the returned list in
	// place.
	public List<Object> getAny() {
		if (this.any == null) {
			this.any = new ArrayList<Object>();
		}

		return this.any;
	}
}

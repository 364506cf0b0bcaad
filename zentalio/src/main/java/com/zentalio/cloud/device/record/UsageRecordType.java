/*
 * JAXB-bound usage record that extends DeviceRecordType. The superclass elements are written
 * first, then these elements in propOrder. Primitive fields (byte, int) are always written and
 * read as 0 when absent, while object fields are omitted when null. Amounts are BigDecimal, dates
 * use DateType, and coordinates and payment type are kept as text.
 */
package com.zentalio.cloud.device.record;

import com.zentalio.cloud.device.common.DateType;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UsageRecordType", propOrder = { "designator", "group", "transactionId", "routeId", "operatorId", "amountCharged", "amountRemaining", "earnedPoints", "electronicId", "slot", "dateStart", "dateExpires", "dateOfUsage", "pendingCount", "payGoType", "latitude", "longitude", "paymenttype" })
public class UsageRecordType extends DeviceRecordType {

	// Designator and Group are primitive bytes, so both are always written and both read as 0 when
	// the element is missing.
	@XmlElement(name = "Designator")
	protected byte designator;
	@XmlElement(name = "Group")
	protected byte group;
	// Optional. Unlike the int identifiers below, it is omitted when null.
	@XmlElement(name = "TransactionId")
	protected String transactionId;
	// RouteId and OperatorId are primitive ints, so a value of 0 cannot be told apart from an
	// absent element.
	@XmlElement(name = "RouteId")
	protected int routeId;
	@XmlElement(name = "OperatorId")
	protected int operatorId;
	// AmountCharged and AmountRemaining are required BigDecimals. They keep exact decimal values
	// and scale, with no floating-point rounding.
	@XmlElement(name = "AmountCharged", required = true)
	protected BigDecimal amountCharged;
	@XmlElement(name = "AmountRemaining", required = true)
	protected BigDecimal amountRemaining;
	// Primitive int, so it is always written, with 0 when never set.
	@XmlElement(name = "EarnedPoints")
	protected int earnedPoints;
	@XmlElement(name = "ElectronicId", required = true)
	protected String electronicId;
	// A Byte wrapper, so an unset slot stays null and is left out of the XML.
	@XmlElement(name = "Slot")
	protected Byte slot;
	// DateStart and DateExpires are optional and omitted when null. DateOfUsage is marked
	// required.
	@XmlElement(name = "DateStart")
	protected DateType dateStart;
	@XmlElement(name = "DateExpires")
	protected DateType dateExpires;
	@XmlElement(name = "DateOfUsage", required = true)
	protected DateType dateOfUsage;
	// This is an int, while AutoloadRecordType uses a Byte for PendingCount. Here the element is
	// always written and reads as 0 when absent.
	@XmlElement(name = "PendingCount")
	protected int pendingCount;
	// Primitive int, always written. Its meaning is left to the consumer.
	@XmlElement(name = "PayGoType")
	protected int payGoType;
	// Latitude and Longitude are strings, so the coordinate text is kept exactly as received, with
	// no numeric parsing or rounding.
	@XmlElement(name = "Latitude", required = true)
	protected String latitude;
	@XmlElement(name = "Longitude", required = true)
	protected String longitude;
	// The element name is Paymenttype, with a lowercase t, and it must match that case exactly
	// when unmarshalling. The value is plain text, not the PaymentType class.
	@XmlElement(name = "Paymenttype", required = true)
	protected String paymenttype;

	public byte getDesignator() {
		return this.designator;
	}

	public void setDesignator(byte value) {
		this.designator = value;
	}

	public byte getGroup() {
		return this.group;
	}

	public void setGroup(byte value) {
		this.group = value;
	}

	public String getTransactionId() {
		return this.transactionId;
	}

	public void setTransactionId(String value) {
		this.transactionId = value;
	}

	public int getRouteId() {
		return this.routeId;
	}

	public void setRouteId(int value) {
		this.routeId = value;
	}

	public int getOperatorId() {
		return this.operatorId;
	}

	public void setOperatorId(int value) {
		this.operatorId = value;
	}

	public BigDecimal getAmountCharged() {
		return this.amountCharged;
	}

	public void setAmountCharged(BigDecimal value) {
		this.amountCharged = value;
	}

	public BigDecimal getAmountRemaining() {
		return this.amountRemaining;
	}

	public void setAmountRemaining(BigDecimal value) {
		this.amountRemaining = value;
	}

	public int getEarnedPoints() {
		return this.earnedPoints;
	}

	public void setEarnedPoints(int value) {
		this.earnedPoints = value;
	}

	public String getElectronicId() {
		return this.electronicId;
	}

	public void setElectronicId(String value) {
		this.electronicId = value;
	}

	public Byte getSlot() {
		return this.slot;
	}

	public void setSlot(Byte value) {
		this.slot = value;
	}

	public DateType getDateStart() {
		return this.dateStart;
	}

	public void setDateStart(DateType value) {
		this.dateStart = value;
	}

	public DateType getDateExpires() {
		return this.dateExpires;
	}

	public void setDateExpires(DateType value) {
		this.dateExpires = value;
	}

	public DateType getDateOfUsage() {
		return this.dateOfUsage;
	}

	public void setDateOfUsage(DateType value) {
		this.dateOfUsage = value;
	}

	public int getPendingCount() {
		return this.pendingCount;
	}

	public void setPendingCount(int value) {
		this.pendingCount = value;
	}

	public int getPayGoType() {
		return this.payGoType;
	}

	public void setPayGoType(int value) {
		this.payGoType = value;
	}

	public String getLatitude() {
		return this.latitude;
	}

	public void setLatitude(String value) {
		this.latitude = value;
	}

	public String getLongitude() {
		return this.longitude;
	}

	public void setLongitude(String value) {
		this.longitude = value;
	}

	public String getPaymenttype() {
		return this.paymenttype;
	}

	public void setPaymenttype(String value) {
		this.paymenttype = value;
	}
}

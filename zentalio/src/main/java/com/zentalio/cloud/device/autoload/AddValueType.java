package com.zentalio.cloud.device.autoload;

import com.zentalio.cloud.device.common.TicketType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Value (or rides) to add to the product in the given slot of a card. Without an electronic id
 * it is a range autoload for every card whose printed id lies from StartPrintedId to EndPrintedId.
 * <pre>
 * &lt;complexType name="AddValueType">
 *   &lt;sequence>
 *     &lt;element name="AutoloadType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="ElectronicId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="StartPrintedId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="EndPrintedId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="Wallettype" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="OrderId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *     &lt;element name="OrderItemNumber" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *     &lt;element name="LoadSequence" type="{http://www.w3.org/2001/XMLSchema}byte"/>
 *     &lt;element name="Slot" type="{http://www.w3.org/2001/XMLSchema}byte"/>
 *     &lt;element name="Group" type="{http://www.w3.org/2001/XMLSchema}byte"/>
 *     &lt;element name="Designator" type="{http://www.w3.org/2001/XMLSchema}byte"/>
 *     &lt;element name="Ticket" type="{http://zentalio.com/cloud/device/common}TicketType"/>
 *     &lt;element name="ValueActivity" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddValueType", propOrder = { "autoloadType", "electronicId", "startPrintedId", "endPrintedId", "wallettype", "orderId", "orderItemNumber", "loadSequence", "slot", "group", "designator", "ticket", "valueActivity" })
public class AddValueType {

    @XmlElement(name = "AutoloadType", required = true)
    protected String autoloadType;
    @XmlElement(name = "ElectronicId")
    protected String electronicId;
    // Printed ids stay text; AddValueTypeExt reads them as numbers.
    @XmlElement(name = "StartPrintedId")
    protected String startPrintedId;
    @XmlElement(name = "EndPrintedId")
    protected String endPrintedId;
    @XmlElement(name = "Wallettype", required = true)
    protected String wallettype;
    @XmlElement(name = "OrderId")
    protected int orderId;
    @XmlElement(name = "OrderItemNumber")
    protected int orderItemNumber;
    @XmlElement(name = "LoadSequence")
    protected byte loadSequence;
    @XmlElement(name = "Slot")
    protected byte slot;
    @XmlElement(name = "Group")
    protected byte group;
    @XmlElement(name = "Designator")
    protected byte designator;
    @XmlElement(name = "Ticket", required = true)
    protected TicketType ticket;
    @XmlElement(name = "ValueActivity", required = true)
    protected String valueActivity;

    public String getAutoloadType() {
        return autoloadType;
    }

    public void setAutoloadType(String value) {
        this.autoloadType = value;
    }

    public String getElectronicId() {
        return electronicId;
    }

    public void setElectronicId(String value) {
        this.electronicId = value;
    }

    public String getStartPrintedId() {
        return startPrintedId;
    }

    public void setStartPrintedId(String value) {
        this.startPrintedId = value;
    }

    public String getEndPrintedId() {
        return endPrintedId;
    }

    public void setEndPrintedId(String value) {
        this.endPrintedId = value;
    }

    public String getWallettype() {
        return wallettype;
    }

    public void setWallettype(String value) {
        this.wallettype = value;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int value) {
        this.orderId = value;
    }

    public int getOrderItemNumber() {
        return orderItemNumber;
    }

    public void setOrderItemNumber(int value) {
        this.orderItemNumber = value;
    }

    public byte getLoadSequence() {
        return loadSequence;
    }

    public void setLoadSequence(byte value) {
        this.loadSequence = value;
    }

    public byte getSlot() {
        return slot;
    }

    public void setSlot(byte value) {
        this.slot = value;
    }

    public byte getGroup() {
        return group;
    }

    public void setGroup(byte value) {
        this.group = value;
    }

    public byte getDesignator() {
        return designator;
    }

    public void setDesignator(byte value) {
        this.designator = value;
    }

    public TicketType getTicket() {
        return ticket;
    }

    public void setTicket(TicketType value) {
        this.ticket = value;
    }

    public String getValueActivity() {
        return valueActivity;
    }

    public void setValueActivity(String value) {
        this.valueActivity = value;
    }

}

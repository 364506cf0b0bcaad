package com.zentalio.cloud.device.autoload;

import com.zentalio.cloud.device.common.TicketType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A product to put onto the card with the given electronic id (PID). LoadSequence orders the
 * autoloads of a card; one already on the card is skipped.
 * <pre>
 * &lt;complexType name="AddProductType">
 *   &lt;sequence>
 *     &lt;element name="AutoloadType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="ElectronicId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="Wallettype" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="OrderId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *     &lt;element name="OrderItemNumber" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *     &lt;element name="LoadSequence" type="{http://www.w3.org/2001/XMLSchema}byte"/>
 *     &lt;element name="Group" type="{http://www.w3.org/2001/XMLSchema}byte"/>
 *     &lt;element name="Designator" type="{http://www.w3.org/2001/XMLSchema}byte"/>
 *     &lt;element name="Ticket" type="{http://zentalio.com/cloud/device/common}TicketType"/>
 *     &lt;element name="ValueActivity" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddProductType", propOrder = { "autoloadType", "electronicId", "wallettype", "orderId", "orderItemNumber", "loadSequence", "group", "designator", "ticket", "valueActivity" })
public class AddProductType {

    @XmlElement(name = "AutoloadType", required = true)
    protected String autoloadType;
    @XmlElement(name = "ElectronicId", required = true)
    protected String electronicId;
    // SMART_CARD, ADHESIVE_SMART_MEDIA (DESFire) or LUCC (Ultralight C).
    @XmlElement(name = "Wallettype", required = true)
    protected String wallettype;
    @XmlElement(name = "OrderId")
    protected int orderId;
    @XmlElement(name = "OrderItemNumber")
    protected int orderItemNumber;
    @XmlElement(name = "LoadSequence")
    protected byte loadSequence;
    @XmlElement(name = "Group")
    protected byte group;
    @XmlElement(name = "Designator")
    protected byte designator;
    @XmlElement(name = "Ticket", required = true)
    protected TicketType ticket;
    // Text, parsed by the reader as a US-formatted decimal.
    @XmlElement(name = "ValueActivity")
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

package com.zentalio.cloud.device.autoload;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A status change for a card or for the product in one of its slots; AutoloadType names the
 * change.
 * <pre>
 * &lt;complexType name="CardStatusUpdateType">
 *   &lt;sequence>
 *     &lt;element name="AutoloadType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="ElectronicId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="Wallettype" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="OrderId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *     &lt;element name="OrderItemNumber" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *     &lt;element name="LoadSequence" type="{http://www.w3.org/2001/XMLSchema}byte"/>
 *     &lt;element name="Slot" type="{http://www.w3.org/2001/XMLSchema}byte" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CardStatusUpdateType", propOrder = { "autoloadType", "electronicId", "wallettype", "orderId", "orderItemNumber", "loadSequence", "slot" })
public class CardStatusUpdateType {

    @XmlElement(name = "AutoloadType", required = true)
    protected String autoloadType;
    @XmlElement(name = "ElectronicId", required = true)
    protected String electronicId;
    @XmlElement(name = "Wallettype", required = true)
    protected String wallettype;
    @XmlElement(name = "OrderId")
    protected int orderId;
    @XmlElement(name = "OrderItemNumber")
    protected int orderItemNumber;
    @XmlElement(name = "LoadSequence")
    protected byte loadSequence;
    // Read only by the product status changes; 0 when absent.
    @XmlElement(name = "Slot")
    protected byte slot;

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

    public byte getSlot() {
        return slot;
    }

    public void setSlot(byte value) {
        this.slot = value;
    }

}

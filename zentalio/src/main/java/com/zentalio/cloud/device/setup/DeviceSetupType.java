package com.zentalio.cloud.device.setup;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The device being set up: its serial number and the key (password) it registers with.
 * <pre>
 * &lt;complexType name="DeviceSetupType">
 *   &lt;sequence>
 *     &lt;element name="SerialNumber" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="Key" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeviceSetupType", propOrder = { "serialNumber", "key" })
public class DeviceSetupType {

    @XmlElement(name = "SerialNumber", required = true)
    protected String serialNumber;
    @XmlElement(name = "Key", required = true)
    protected String key;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String value) {
        this.serialNumber = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String value) {
        this.key = value;
    }

}

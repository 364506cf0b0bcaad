package com.zentalio.cloud.device.setup;

import com.zentalio.cloud.device.common.DateType;
import com.zentalio.cloud.device.header.DeviceHeaderType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The device setup document a terminal sends when it is registered: a header, when it was made,
 * and the device's serial number and key. A root element in its own right, so it marshals
 * without a JAXBElement wrapper.
 * <pre>
 * &lt;element name="DeviceSetupAPI">
 *   &lt;complexType>
 *     &lt;sequence>
 *       &lt;element name="Header" type="{http://zentalio.com/cloud/device/header}DeviceHeaderType"/>
 *       &lt;element name="LastModifiedDate" type="{http://zentalio.com/cloud/device/common}DateType"/>
 *       &lt;element name="DeviceSetup" type="{http://zentalio.com/cloud/device/setup}DeviceSetupType"/>
 *     &lt;/sequence>
 *   &lt;/complexType>
 * &lt;/element>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "header", "lastModifiedDate", "deviceSetup" })
@XmlRootElement(name = "DeviceSetupAPI")
public class DeviceSetupAPI {

    @XmlElement(name = "Header", required = true)
    protected DeviceHeaderType header;
    @XmlElement(name = "LastModifiedDate", required = true)
    protected DateType lastModifiedDate;
    @XmlElement(name = "DeviceSetup", required = true)
    protected DeviceSetupType deviceSetup;

    public DeviceHeaderType getHeader() {
        return header;
    }

    public void setHeader(DeviceHeaderType value) {
        this.header = value;
    }

    public DateType getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(DateType value) {
        this.lastModifiedDate = value;
    }

    public DeviceSetupType getDeviceSetup() {
        return deviceSetup;
    }

    public void setDeviceSetup(DeviceSetupType value) {
        this.deviceSetup = value;
    }

}

package com.zentalio.cloud.device.autoload;

import com.zentalio.cloud.device.header.DeviceHeaderType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The pending autoload list for the terminal. The root element is AutoloadAPI (see
 * ObjectFactory.createAutoloadAPI).
 * <pre>
 * &lt;complexType name="AutoloadAPIType">
 *   &lt;sequence>
 *     &lt;element name="Header" type="{http://zentalio.com/cloud/device/header}DeviceHeaderType"/>
 *     &lt;element name="Autoloads" type="{http://zentalio.com/cloud/device/autoload}AutoloadsType"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AutoloadAPIType", propOrder = { "header", "autoloads" })
public class AutoloadAPIType {

    @XmlElement(name = "Header", required = true)
    protected DeviceHeaderType header;
    @XmlElement(name = "Autoloads", required = true)
    protected AutoloadsType autoloads;

    public DeviceHeaderType getHeader() {
        return header;
    }

    public void setHeader(DeviceHeaderType value) {
        this.header = value;
    }

    public AutoloadsType getAutoloads() {
        return autoloads;
    }

    public void setAutoloads(AutoloadsType value) {
        this.autoloads = value;
    }

}

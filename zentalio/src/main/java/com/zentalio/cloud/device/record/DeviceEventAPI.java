package com.zentalio.cloud.device.record;

import com.zentalio.cloud.device.header.DeviceHeaderType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The upload document: a header and the records the terminal gathered since the last upload. A
 * root element in its own right, so it marshals without a JAXBElement wrapper.
 * <pre>
 * &lt;element name="DeviceEventAPI">
 *   &lt;complexType>
 *     &lt;sequence>
 *       &lt;element name="Header" type="{http://zentalio.com/cloud/device/header}DeviceHeaderType"/>
 *       &lt;element name="Records" type="{http://zentalio.com/cloud/device/record}RecordsType"/>
 *     &lt;/sequence>
 *   &lt;/complexType>
 * &lt;/element>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "header", "records" })
@XmlRootElement(name = "DeviceEventAPI")
public class DeviceEventAPI {

    // Both stay null, and are left out, when the builder had nothing to send.
    @XmlElement(name = "Header", required = true)
    protected DeviceHeaderType header;
    @XmlElement(name = "Records", required = true)
    protected RecordsType records;

    public DeviceHeaderType getHeader() {
        return header;
    }

    public void setHeader(DeviceHeaderType value) {
        this.header = value;
    }

    public RecordsType getRecords() {
        return records;
    }

    public void setRecords(RecordsType value) {
        this.records = value;
    }

}

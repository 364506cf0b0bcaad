package com.zentalio.cloud.device.record;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * A software version of the terminal; its elements follow those of DeviceRecordType.
 * SoftwareType is optional and nillable, so it is held as a JAXBElement (see
 * ObjectFactory.createVersionRecordTypeSoftwareType).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VersionRecordType", propOrder = { "softwareType", "version" })
public class VersionRecordType extends DeviceRecordType {

    @XmlElementRef(name = "SoftwareType", namespace = "http://zentalio.com/cloud/device/record", type = JAXBElement.class, required = false)
    protected JAXBElement<Short> softwareType;
    @XmlElement(name = "Version", required = true)
    protected String version;

    public JAXBElement<Short> getSoftwareType() {
        return softwareType;
    }

    public void setSoftwareType(JAXBElement<Short> value) {
        this.softwareType = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

}

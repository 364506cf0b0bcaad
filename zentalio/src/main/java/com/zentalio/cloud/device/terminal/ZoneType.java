package com.zentalio.cloud.device.terminal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A fare zone of the agency; products name their zone by ZoneId.
 * <pre>
 * &lt;complexType name="ZoneType">
 *   &lt;sequence>
 *     &lt;element name="ZoneId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *     &lt;element name="Description" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZoneType", propOrder = { "zoneId", "description" })
public class ZoneType {

    @XmlElement(name = "ZoneId")
    protected int zoneId;
    @XmlElement(name = "Description", required = true)
    protected String description;

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int value) {
        this.zoneId = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

}

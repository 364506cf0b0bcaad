package com.zentalio.cloud.device.terminal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A fare code (rider class) the terminal sells for. Not the same type as the common
 * FareCodeType that products and autoload records carry.
 * <pre>
 * &lt;complexType name="FarecodeType">
 *   &lt;sequence>
 *     &lt;element name="FareCodeId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *     &lt;element name="Description" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FarecodeType", propOrder = { "fareCodeId", "description" })
public class FarecodeType {

    @XmlElement(name = "FareCodeId")
    protected int fareCodeId;
    @XmlElement(name = "Description", required = true)
    protected String description;

    public int getFareCodeId() {
        return fareCodeId;
    }

    public void setFareCodeId(int value) {
        this.fareCodeId = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

}

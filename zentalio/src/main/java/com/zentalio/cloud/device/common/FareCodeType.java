package com.zentalio.cloud.device.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A fare code (rider class such as Adult or Senior). Its child elements are in the common
 * namespace, whatever namespace the element holding them has.
 * <pre>
 * &lt;complexType name="FareCodeType">
 *   &lt;sequence>
 *     &lt;element name="FareCodeId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *     &lt;element name="Description" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FareCodeType", propOrder = { "fareCodeId", "description" })
public class FareCodeType {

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

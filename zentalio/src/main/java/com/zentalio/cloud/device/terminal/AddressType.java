package com.zentalio.cloud.device.terminal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A postal address: the agency's own (AgencyAddress) or the terminal's sales location
 * (LocationAddress). Printed on receipts and shown on the page.
 * <pre>
 * &lt;complexType name="AddressType">
 *   &lt;sequence>
 *     &lt;element name="LocationName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="Address1" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="Address2" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="City" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="State" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="PostalCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="Country" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddressType", propOrder = { "locationName", "address1", "address2", "city", "state", "postalCode", "country" })
public class AddressType {

    @XmlElement(name = "LocationName", required = true)
    protected String locationName;
    @XmlElement(name = "Address1", required = true)
    protected String address1;
    @XmlElement(name = "Address2")
    protected String address2;
    @XmlElement(name = "City", required = true)
    protected String city;
    @XmlElement(name = "State", required = true)
    protected String state;
    // Text, so a code such as "02134" keeps its leading zero.
    @XmlElement(name = "PostalCode", required = true)
    protected String postalCode;
    @XmlElement(name = "Country", required = true)
    protected String country;

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String value) {
        this.locationName = value;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String value) {
        this.address1 = value;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String value) {
        this.address2 = value;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String value) {
        this.city = value;
    }

    public String getState() {
        return state;
    }

    public void setState(String value) {
        this.state = value;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String value) {
        this.postalCode = value;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String value) {
        this.country = value;
    }

}

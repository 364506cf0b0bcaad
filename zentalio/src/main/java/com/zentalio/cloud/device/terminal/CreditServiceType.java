/*
 * Carries the card payment service settings through JAXB: eleven String fields bound by field
 * access and written in propOrder order. Each field has a plain getter and setter that neither
 * checks nor converts the value. Only CreditServiceName is marked required; the other ten may be
 * missing from a document and then read back as null. A null field writes no element on marshal,
 * the required one included, because JAXB does not validate without a schema.
 */
package com.zentalio.cloud.device.terminal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The hosted credit card payment service of the agency: where the terminal posts card
 * payments and the credentials it posts them with. Every value is kept as text.
 * <pre>
 * &lt;complexType name="CreditServiceType">
 *   &lt;sequence>
 *     &lt;element name="CreditServiceName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="CreditServicePostURL" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="CreditServiceXLogin" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="CreditServiceAgencyKey" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="CreditServiceRelayResponseKey" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="CreditServiceXShowForm" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="CreditServiceGatewayId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="CreditServiceAPIPassword" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="CreditServiceAPIKeyId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="CreditServiceAPIKey" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="CreditServiceAPIURL" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreditServiceType", propOrder = { "creditServiceName", "creditServicePostURL", "creditServiceXLogin", "creditServiceAgencyKey", "creditServiceRelayResponseKey", "creditServiceXShowForm", "creditServiceGatewayId", "creditServiceAPIPassword", "creditServiceAPIKeyId", "creditServiceAPIKey", "creditServiceAPIURL" })
public class CreditServiceType {

    // The single element the schema requires; nothing here defaults it, so a document without it
    // still yields null.
    @XmlElement(name = "CreditServiceName", required = true)
    protected String creditServiceName;
    // Kept as a string, not a URL object, so no format check happens when it is read or set.
    @XmlElement(name = "CreditServicePostURL")
    protected String creditServicePostURL;
    // Optional like every field below; an absent element leaves null, while an empty element reads
    // as an empty string.
    @XmlElement(name = "CreditServiceXLogin")
    protected String creditServiceXLogin;
    @XmlElement(name = "CreditServiceAgencyKey")
    protected String creditServiceAgencyKey;
    @XmlElement(name = "CreditServiceRelayResponseKey")
    protected String creditServiceRelayResponseKey;
    // Text rather than a boolean, so whatever the document carries is kept exactly as written.
    @XmlElement(name = "CreditServiceXShowForm")
    protected String creditServiceXShowForm;
    @XmlElement(name = "CreditServiceGatewayId")
    protected String creditServiceGatewayId;
    // Stored as plain text in this object and returned unchanged by its getter.
    @XmlElement(name = "CreditServiceAPIPassword")
    protected String creditServiceAPIPassword;
    @XmlElement(name = "CreditServiceAPIKeyId")
    protected String creditServiceAPIKeyId;
    // The key id element precedes this one on marshal, as propOrder lists APIKeyId before APIKey.
    @XmlElement(name = "CreditServiceAPIKey")
    protected String creditServiceAPIKey;
    @XmlElement(name = "CreditServiceAPIURL")
    protected String creditServiceAPIURL;

    // Returns whatever unmarshalling or the setter left; there is no fallback value.
    public String getCreditServiceName() {
        return creditServiceName;
    }

    // No trimming or validation: an empty string is kept and marshals as an empty element.
    public void setCreditServiceName(String value) {
        this.creditServiceName = value;
    }

    // Null when the optional element was missing from the document.
    public String getCreditServicePostURL() {
        return creditServicePostURL;
    }

    public void setCreditServicePostURL(String value) {
        this.creditServicePostURL = value;
    }

    public String getCreditServiceXLogin() {
        return creditServiceXLogin;
    }

    public void setCreditServiceXLogin(String value) {
        this.creditServiceXLogin = value;
    }

    public String getCreditServiceAgencyKey() {
        return creditServiceAgencyKey;
    }

    public void setCreditServiceAgencyKey(String value) {
        this.creditServiceAgencyKey = value;
    }

    public String getCreditServiceRelayResponseKey() {
        return creditServiceRelayResponseKey;
    }

    public void setCreditServiceRelayResponseKey(String value) {
        this.creditServiceRelayResponseKey = value;
    }

    // Returns the raw text; any reading of it as yes or no is left to the caller.
    public String getCreditServiceXShowForm() {
        return creditServiceXShowForm;
    }

    public void setCreditServiceXShowForm(String value) {
        this.creditServiceXShowForm = value;
    }

    public String getCreditServiceGatewayId() {
        return creditServiceGatewayId;
    }

    public void setCreditServiceGatewayId(String value) {
        this.creditServiceGatewayId = value;
    }

    // Returns the same string that was read or set.
    public String getCreditServiceAPIPassword() {
        return creditServiceAPIPassword;
    }

    public void setCreditServiceAPIPassword(String value) {
        this.creditServiceAPIPassword = value;
    }

    public String getCreditServiceAPIKeyId() {
        return creditServiceAPIKeyId;
    }

    public void setCreditServiceAPIKeyId(String value) {
        this.creditServiceAPIKeyId = value;
    }

    public String getCreditServiceAPIKey() {
        return creditServiceAPIKey;
    }

    public void setCreditServiceAPIKey(String value) {
        this.creditServiceAPIKey = value;
    }

    public String getCreditServiceAPIURL() {
        return creditServiceAPIURL;
    }

    // Replaces the value outright; passing null removes the element from the next marshal.
    public void setCreditServiceAPIURL(String value) {
        this.creditServiceAPIURL = value;
    }

}

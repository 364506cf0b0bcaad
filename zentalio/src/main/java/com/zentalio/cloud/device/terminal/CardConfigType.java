package com.zentalio.cloud.device.terminal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Settings of one card type the terminal encodes. Identifier "3" is DESFire and "4" is
 * Ultralight C (TerminalConverter); the settings are key/value attributes.
 * <pre>
 * &lt;complexType name="CardConfigType">
 *   &lt;sequence>
 *     &lt;element name="Identifier" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="Attributes" type="{http://zentalio.com/cloud/device/terminal}AttributesType" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CardConfigType", propOrder = { "identifier", "attributes" })
public class CardConfigType {

    @XmlElement(name = "Identifier", required = true)
    protected String identifier;
    @XmlElement(name = "Attributes")
    protected AttributesType attributes;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String value) {
        this.identifier = value;
    }

    public AttributesType getAttributes() {
        return attributes;
    }

    public void setAttributes(AttributesType value) {
        this.attributes = value;
    }

}

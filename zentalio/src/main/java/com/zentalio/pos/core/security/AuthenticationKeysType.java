package com.zentalio.pos.core.security;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AuthenticationKeysType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AuthenticationKeysType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Value1" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Value2" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Value3" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Value4" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * The card keys as hex text: Value1 is DESFire key 4, Value2 DESFire key 9, Value3 the Ultralight C
 * key and Value4 DESFire key 12. The JSON form (authentication_key.js) uses the same names as keys.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuthenticationKeysType", propOrder = {

    "value1", "value2", "value3", "value4"})
public class AuthenticationKeysType {

    // Instance Variables

    /**
     * Property used for storing the value of the 'Value1' element.
     */
    @XmlElement(name = "Value1", required = true)
    @JsonProperty("Value1")
    protected String value1;

    /**
     * Property used for storing the value of the 'Value2' element.
     */
    @XmlElement(name = "Value2", required = true)
    @JsonProperty("Value2")
    protected String value2;

    /**
     * Property used for storing the value of the 'Value3' element.
     */
    @XmlElement(name = "Value3", required = true)
    @JsonProperty("Value3")
    protected String value3;

    /**
     * Property used for storing the value of the 'Value4' element. It may be absent, and then
     * DESFire key 9 stands in for key 12.
     */
    @XmlElement(name = "Value4")
    @JsonProperty("Value4")
    protected String value4;


    // Methods

    public String getValue1() {
        return value1;
    }

    public String getValue2() {
        return value2;
    }

    public String getValue3() {
        return value3;
    }

    public String getValue4() {
        return value4;
    }

}

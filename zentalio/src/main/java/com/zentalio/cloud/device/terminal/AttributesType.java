package com.zentalio.cloud.device.terminal;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Free key/value pairs of the terminal (sync intervals, transaction limits, ...) or of a card
 * config (file versions, purse counts, ...). Unknown keys are skipped by TerminalConverter.
 * <pre>
 * &lt;complexType name="AttributesType">
 *   &lt;sequence>
 *     &lt;element name="Attribute" maxOccurs="unbounded">
 *       &lt;complexType>
 *         &lt;sequence>
 *           &lt;element name="Key" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *           &lt;element name="Value" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;/sequence>
 *       &lt;/complexType>
 *     &lt;/element>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributesType", propOrder = { "attribute" })
public class AttributesType {

    @XmlElement(name = "Attribute", required = true)
    protected List<AttributesType.Attribute> attribute;

    // Never null: created on first access; callers add to the returned list.
    public List<AttributesType.Attribute> getAttribute() {
        if (attribute == null) {
            attribute = new ArrayList<AttributesType.Attribute>();
        }
        return this.attribute;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "key", "value" })
    public static class Attribute {

        @XmlElement(name = "Key", required = true)
        protected String key;
        // Kept as text; the reader parses it according to the key.
        @XmlElement(name = "Value", required = true)
        protected String value;

        public String getKey() {
            return key;
        }

        public void setKey(String value) {
            this.key = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}

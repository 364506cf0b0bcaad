package com.zentalio.cloud.device.catalog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The prices a product is sold at. Value is what the customer pays, ProductValue what goes onto
 * the card (the stored value or ride count); a variable price is entered at the sale.
 * <pre>
 * &lt;complexType name="PricingType">
 *   &lt;sequence>
 *     &lt;element name="Price" maxOccurs="unbounded" minOccurs="0">
 *       &lt;complexType>
 *         &lt;sequence>
 *           &lt;element name="Value" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *           &lt;element name="ProductValue" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *           &lt;element name="Variable" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" minOccurs="0"/>
 *         &lt;/sequence>
 *       &lt;/complexType>
 *     &lt;/element>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PricingType", propOrder = { "price" })
public class PricingType {

    @XmlElement(name = "Price")
    protected List<PricingType.Price> price;

    // Never null: an empty Pricing element gives an empty list.
    public List<PricingType.Price> getPrice() {
        if (price == null) {
            price = new ArrayList<PricingType.Price>();
        }
        return this.price;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "value", "productValue", "variable" })
    public static class Price {

        @XmlElement(name = "Value")
        protected BigDecimal value;
        @XmlElement(name = "ProductValue")
        protected BigDecimal productValue;
        // An absent Variable reads as false.
        @XmlElement(name = "Variable", defaultValue = "false")
        protected boolean variable;

        public BigDecimal getValue() {
            return value;
        }

        public void setValue(BigDecimal value) {
            this.value = value;
        }

        public BigDecimal getProductValue() {
            return productValue;
        }

        public void setProductValue(BigDecimal value) {
            this.productValue = value;
        }

        public boolean isVariable() {
            return variable;
        }

        public void setVariable(boolean value) {
            this.variable = value;
        }
    }

}

/*
 * Describes one sold product: its identifier, how many were sold, and the price of one unit.
 */
package com.zentalio.cloud.device.record;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A product sold in a transaction.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Producttype", propOrder = { "productIdentifier", "quantity", "unitPrice" })
public class Producttype {

    // Required, yet the setter accepts null.
    @XmlElement(name = "ProductIdentifier", required = true)
    protected String productIdentifier;
    // Primitive, so Quantity reads 0 when absent and is always written.
    @XmlElement(name = "Quantity")
    protected int quantity;
    // BigDecimal keeps the price exact, so 2.50 stays 2.50, where a double would store fractions
    // such as 0.1 only approximately.
    @XmlElement(name = "UnitPrice", required = true)
    protected BigDecimal unitPrice;

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String value) {
        this.productIdentifier = value;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int value) {
        this.quantity = value;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal value) {
        this.unitPrice = value;
    }

}

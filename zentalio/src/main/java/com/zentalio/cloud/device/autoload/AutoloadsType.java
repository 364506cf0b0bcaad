/*
 * Binds the pending autoloads to three lists, each behind its own wrapper element. With field
 * access, JAXB fills the fields directly rather than calling the setters. A wrapper field stays
 * null when its element is absent, so callers test the wrapper before asking it for its list. Each
 * list getter creates its list on first use and returns that same live list, so items are added
 * through the returned list.
 */
package com.zentalio.cloud.device.autoload;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The three kinds of pending autoload, each in its own wrapper element. The wrappers are required:
 * a list with nothing of one kind still carries the empty wrapper (AutoloadProcessor reads all
 * three).
 * <pre>
 * &lt;complexType name="AutoloadsType">
 *   &lt;sequence>
 *     &lt;element name="AddProducts">  AddProduct (AddProductType) 0..n
 *     &lt;element name="AddValues">    AddValue (AddValueType) 0..n
 *     &lt;element name="CardUpdates">  CardUpdate (CardStatusUpdateType) 0..n
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AutoloadsType", propOrder = { "addProducts", "addValues", "cardUpdates" })
public class AutoloadsType {

    // required = true marks the wrapper as mandatory in the schema, but an input without it still
    // leaves this field null.
    @XmlElement(name = "AddProducts", required = true)
    protected AutoloadsType.AddProducts addProducts;
    @XmlElement(name = "AddValues", required = true)
    protected AutoloadsType.AddValues addValues;
    @XmlElement(name = "CardUpdates", required = true)
    protected AutoloadsType.CardUpdates cardUpdates;

    public AutoloadsType.AddProducts getAddProducts() {
        return addProducts;
    }

    public void setAddProducts(AutoloadsType.AddProducts value) {
        this.addProducts = value;
    }

    public AutoloadsType.AddValues getAddValues() {
        return addValues;
    }

    public void setAddValues(AutoloadsType.AddValues value) {
        this.addValues = value;
    }

    public AutoloadsType.CardUpdates getCardUpdates() {
        return cardUpdates;
    }

    public void setCardUpdates(AutoloadsType.CardUpdates value) {
        this.cardUpdates = value;
    }

    // Wrapper classes have anonymous types (name ""), so they describe only the content of their
    // wrapper element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "addProduct" })
    public static class AddProducts {

        @XmlElement(name = "AddProduct")
        protected List<AddProductType> addProduct;

        // Never null: an AddProducts element with no AddProduct children leaves the field null,
        // and this getter then returns an empty list.
        public List<AddProductType> getAddProduct() {
            if (addProduct == null) {
                addProduct = new ArrayList<AddProductType>();
            }
            return this.addProduct;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "addValue" })
    public static class AddValues {

        @XmlElement(name = "AddValue")
        protected List<AddValueType> addValue;

        // Same lazy creation as getAddProduct; there is no setter, so changes go through the
        // returned list.
        public List<AddValueType> getAddValue() {
            if (addValue == null) {
                addValue = new ArrayList<AddValueType>();
            }
            return this.addValue;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "cardUpdate" })
    public static class CardUpdates {

        @XmlElement(name = "CardUpdate")
        protected List<CardStatusUpdateType> cardUpdate;

        // Returns the live list; an empty CardUpdates wrapper yields an empty list, not null.
        public List<CardStatusUpdateType> getCardUpdate() {
            if (cardUpdate == null) {
                cardUpdate = new ArrayList<CardStatusUpdateType>();
            }
            return this.cardUpdate;
        }
    }

}

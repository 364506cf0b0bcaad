/*
 * Maps a sale record to and from XML through JAXB field access: the seven fields are written in
 * propOrder order after the elements inherited from the base type, and unmarshalling fills them
 * back the same way. Amounts are BigDecimal, the transaction type is written as text, and wallets,
 * products and payments sit under wrapper elements modelled by nested static classes. Each list
 * inside a wrapper is created on the first call of its getter and changed through the returned
 * list. The wrapper objects themselves start null and have to be built and set by the caller.
 */
package com.zentalio.cloud.device.record;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * A sale: its amounts, the card wallets and products it touched, and how it was paid. Its
 * elements follow those of DeviceRecordType.
 * <pre>
 * &lt;complexType name="TransactionRecordType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://zentalio.com/cloud/device/record}DeviceRecordType">
 *       &lt;sequence>
 *         &lt;element name="Type" type="{http://zentalio.com/cloud/device/record}TransactionType"/>
 *         &lt;element name="TransactionValue" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="SalesAmount" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="TaxAmount" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="UserId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="TransactionInformation">
 *           Wallets (Wallet: Wallettype 0..n), Products (Product: Producttype 0..n)
 *         &lt;/element>
 *         &lt;element name="Payments">  Payment (PaymentType) 0..n  &lt;/element>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransactionRecordType", propOrder = { "type", "transactionValue", "salesAmount", "taxAmount", "userId", "transactionInformation", "payments" })
public class TransactionRecordType extends DeviceRecordType {

    // Declared as xs:string in the schema, so the enum value goes out as element text, not as a
    // nested structure.
    @XmlElement(name = "Type", required = true)
    @XmlSchemaType(name = "string")
    protected TransactionType type;
    // BigDecimal keeps the digits and scale as read, so 2.50 stays 2.50 with no binary rounding.
    // Required is not checked on marshal, and a null value simply writes no element.
    @XmlElement(name = "TransactionValue", required = true)
    protected BigDecimal transactionValue;
    @XmlElement(name = "SalesAmount", required = true)
    protected BigDecimal salesAmount;
    @XmlElement(name = "TaxAmount", required = true)
    protected BigDecimal taxAmount;
    // A primitive, so it cannot be absent: a record without UserId unmarshals as 0, and
    // marshalling always writes a number.
    @XmlElement(name = "UserId")
    protected int userId;
    // Holder for the Wallets and Products elements; it stays null until set, since its getter does
    // not create it.
    @XmlElement(name = "TransactionInformation", required = true)
    protected TransactionRecordType.TransactionInformation transactionInformation;
    // Null until set; a holder that is set but empty still writes an empty Payments element.
    @XmlElement(name = "Payments", required = true)
    protected TransactionRecordType.Payments payments;

    public TransactionType getType() {
        return type;
    }

    public void setType(TransactionType value) {
        this.type = value;
    }

    public BigDecimal getTransactionValue() {
        return transactionValue;
    }

    public void setTransactionValue(BigDecimal value) {
        this.transactionValue = value;
    }

    public BigDecimal getSalesAmount() {
        return salesAmount;
    }

    public void setSalesAmount(BigDecimal value) {
        this.salesAmount = value;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(BigDecimal value) {
        this.taxAmount = value;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int value) {
        this.userId = value;
    }

    public TransactionRecordType.TransactionInformation getTransactionInformation() {
        return transactionInformation;
    }

    public void setTransactionInformation(TransactionRecordType.TransactionInformation value) {
        this.transactionInformation = value;
    }

    public TransactionRecordType.Payments getPayments() {
        return payments;
    }

    public void setPayments(TransactionRecordType.Payments value) {
        this.payments = value;
    }

    // Wrapper whose Payment children, zero or more, all land in one list; the empty type name
    // makes it an anonymous type local to the Payments element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "payment" })
    public static class Payments {

        @XmlElement(name = "Payment")
        protected List<PaymentType> payment;

        // Creates the list on first use and returns the live instance; with no setter, adding to
        // this list is how it gets filled.
        public List<PaymentType> getPayment() {
            if (payment == null) {
                payment = new ArrayList<PaymentType>();
            }
            return this.payment;
        }
    }

    // Wallets come before Products, as propOrder lists them.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "wallets", "products" })
    public static class TransactionInformation {

        @XmlElement(name = "Wallets", required = true)
        protected TransactionRecordType.TransactionInformation.Wallets wallets;
        @XmlElement(name = "Products", required = true)
        protected TransactionRecordType.TransactionInformation.Products products;

        public TransactionRecordType.TransactionInformation.Wallets getWallets() {
            return wallets;
        }

        public void setWallets(TransactionRecordType.TransactionInformation.Wallets value) {
            this.wallets = value;
        }

        public TransactionRecordType.TransactionInformation.Products getProducts() {
            return products;
        }

        public void setProducts(TransactionRecordType.TransactionInformation.Products value) {
            this.products = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "wallet" })
        public static class Wallets {

            @XmlElement(name = "Wallet")
            protected List<Wallettype> wallet;

            // Same lazy pattern as getPayment: the result is never null, and changes go straight
            // into the wrapper.
            public List<Wallettype> getWallet() {
                if (wallet == null) {
                    wallet = new ArrayList<Wallettype>();
                }
                return this.wallet;
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "product" })
        public static class Products {

            @XmlElement(name = "Product")
            protected List<Producttype> product;

            // Returns a non-null live list; entries are written in list order.
            public List<Producttype> getProduct() {
                if (product == null) {
                    product = new ArrayList<Producttype>();
                }
                return this.product;
            }
        }
    }

}

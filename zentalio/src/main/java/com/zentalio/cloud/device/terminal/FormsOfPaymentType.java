package com.zentalio.cloud.device.terminal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One form of payment the terminal accepts (one FormOfPayment element).
 * <pre>
 * &lt;complexType name="FormsOfPaymentType">
 *   &lt;sequence>
 *     &lt;element name="PaymentMethod" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="DisplayName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FormsOfPaymentType", propOrder = { "paymentMethod", "displayName" })
public class FormsOfPaymentType {

    // The code the page and the payment records use, e.g. CASH or CREDIT.
    @XmlElement(name = "PaymentMethod", required = true)
    protected String paymentMethod;
    @XmlElement(name = "DisplayName", required = true)
    protected String displayName;

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String value) {
        this.paymentMethod = value;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String value) {
        this.displayName = value;
    }

}

/*
 * Holds a payment gateway's reply: its transaction number, result code and text, time, and an
 * optional token. It does not extend DeviceRecordType, so it carries no sequence number, timestamp
 * or terminal number of its own.
 */
package com.zentalio.cloud.device.record;

import com.zentalio.cloud.device.common.DateType;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * What the card payment gateway answered for a payment.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentGatewayType", propOrder = { "gatewayTransactionNumber", "gatewayReturnCode", "gatewayReturnText", "gatewayTimeStamp", "token" })
public class PaymentGatewayType {

    // BigInteger, so a gateway transaction number of any length fits.
    @XmlElement(name = "GatewayTransactionNumber", required = true)
    protected BigInteger gatewayTransactionNumber;
    // Boxed Integer, so a missing return code stays null and the element is left out, where an int
    // would write 0.
    @XmlElement(name = "GatewayReturnCode")
    protected Integer gatewayReturnCode;
    @XmlElement(name = "GatewayReturnText")
    protected String gatewayReturnText;
    // A required DateType, but the setter does not reject null.
    @XmlElement(name = "GatewayTimeStamp", required = true)
    protected DateType gatewayTimeStamp;
    // Optional: null leaves Token out.
    @XmlElement(name = "Token")
    protected String token;

    public BigInteger getGatewayTransactionNumber() {
        return gatewayTransactionNumber;
    }

    public void setGatewayTransactionNumber(BigInteger value) {
        this.gatewayTransactionNumber = value;
    }

    public Integer getGatewayReturnCode() {
        return gatewayReturnCode;
    }

    public void setGatewayReturnCode(Integer value) {
        this.gatewayReturnCode = value;
    }

    public String getGatewayReturnText() {
        return gatewayReturnText;
    }

    public void setGatewayReturnText(String value) {
        this.gatewayReturnText = value;
    }

    public DateType getGatewayTimeStamp() {
        return gatewayTimeStamp;
    }

    public void setGatewayTimeStamp(DateType value) {
        this.gatewayTimeStamp = value;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String value) {
        this.token = value;
    }

}

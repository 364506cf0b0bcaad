/*
 * JAXB-bound payment entry: a method, an exact amount, optional gateway details and an optional
 * comment, written in the propOrder sequence.
 */
package com.zentalio.cloud.device.record;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentType", propOrder = { "paymentMethod", "paymentAmount", "paymentGatewayInfo", "paymentComment" })
public class PaymentType {

	@XmlElement(name = "PaymentMethod", required = true)
	protected String paymentMethod;
	// A BigDecimal keeps the amount exact and keeps its scale, so 2.50 is written as 2.50, not
	// 2.5.
	@XmlElement(name = "PaymentAmount", required = true)
	protected BigDecimal paymentAmount;
	// This nested element is optional and omitted when null. Its content is bound by
	// PaymentGatewayType.
	@XmlElement(name = "PaymentGatewayInfo")
	protected PaymentGatewayType paymentGatewayInfo;
	@XmlElement(name = "PaymentComment")
	protected String paymentComment;

	// JAXB needs a no-argument constructor to create instances when unmarshalling.
	public PaymentType() {
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String value) {
		this.paymentMethod = value;
	}

	public BigDecimal getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(BigDecimal value) {
		this.paymentAmount = value;
	}

	public PaymentGatewayType getPaymentGatewayInfo() {
		return paymentGatewayInfo;
	}

	public void setPaymentGatewayInfo(PaymentGatewayType value) {
		this.paymentGatewayInfo = value;
	}

	public String getPaymentComment() {
		return paymentComment;
	}

	public void setPaymentComment(String value) {
		this.paymentComment = value;
	}

}

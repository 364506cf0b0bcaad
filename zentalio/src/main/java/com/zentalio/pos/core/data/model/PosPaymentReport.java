package com.zentalio.pos.core.data.model;

import java.math.BigDecimal;

/**
 * One row of the payment report, the total and count of one payment method, sent to the page as
 * JSON under the getter names (paymentMethod, paymentAmount, paymentMethodCount).
 */
public class PosPaymentReport {
	private String paymentMethod;
	private BigDecimal paymentAmount = BigDecimal.valueOf(0.0);
	private Integer paymentMethodCount = 0;

	public String getPaymentMethod() {
		return paymentMethod;
	}
	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}
	public BigDecimal getPaymentAmount() {
		return paymentAmount;
	}
	public void setPaymentAmount(BigDecimal paymentAmount) {
		this.paymentAmount = paymentAmount;
	}
	public Integer getPaymentMethodCount() {
		return paymentMethodCount;
	}
	public void setPaymentMethodCount(Integer paymentMethodCount) {
		this.paymentMethodCount = paymentMethodCount;
	}
}

package com.zentalio.pos.core.data.model;

import java.math.BigDecimal;

/**
 * One row of the sales summary report, sent to the page as JSON under the getter names
 * (description, quantity, value, isMerchandise).
 */
public class PosReport {
	private String description;
	private Integer quantity = 0;
	private BigDecimal value = BigDecimal.valueOf(0.0);
	private Integer isMerchandise = 0;

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Integer getQuantity() {
		return quantity;
	}
	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}
	public BigDecimal getValue() {
		return value;
	}
	public void setValue(BigDecimal value) {
		this.value = value;
	}
	public Integer getIsMerchandise() {
		return isMerchandise;
	}
	public void setIsMerchandise(Integer isMerchandise) {
		this.isMerchandise = isMerchandise;
	}
}

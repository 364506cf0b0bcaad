/*
 * Holds three money totals for a drawer report, each starting at 0.0, plus a toString that prints
 * all three.
 */
package com.zentalio.pos.core.data.model;

import java.math.BigDecimal;

public class DrawerReport {
	private BigDecimal fareProducts = BigDecimal.valueOf(0.0);
	private BigDecimal nonFareProducts = BigDecimal.valueOf(0.0);
	/**
	 * totalSold is set on its own and is never computed from the other two fields here.
	 */
	private BigDecimal totalSold = BigDecimal.valueOf(0.0);
	
	public BigDecimal getFareProducts() {
		return fareProducts;
	}
	
	public void setFareProducts(BigDecimal fareProducts) {
		this.fareProducts = fareProducts;
	}
	
	public BigDecimal getNonFareProducts() {
		return nonFareProducts;
	}
	
	public void setNonFareProducts(BigDecimal nonFareProducts) {
		this.nonFareProducts = nonFareProducts;
	}
	
	public BigDecimal getTotalSold() {
		return totalSold;
	}
	
	public void setTotalSold(BigDecimal totalSold) {
		this.totalSold = totalSold;
	}

	@Override
	public String toString() {
		return "DrawerReport [fareProducts=" + fareProducts + ", nonFareProducts=" + nonFareProducts + ", totalSold="
				+ totalSold + "]";
	}
	
}

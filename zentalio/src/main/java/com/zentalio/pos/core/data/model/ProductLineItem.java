/*
 * Mutable row for one product sold within a transaction: product identifier, quantity, unit price,
 * shift, timestamp, merchandise flag and offering id. PosTransaction keeps a list of these. The
 * constructor zeroes every numeric field and leaves the identifier null, and toString prints all
 * fields.
 */
package com.zentalio.pos.core.data.model;

import java.math.BigDecimal;

public class ProductLineItem {

    public Integer getProductLineItemId() {
        return productLineItemId;
    }
    public void setProductLineItemId(Integer lineItemId) {
        this.productLineItemId = lineItemId;
    }
    public Integer getTransactionId() {
        return transactionId;
    }
    public void setTransactionId(Integer transactionId) {
        this.transactionId = transactionId;
    }
    public String getProductIdentifier() {
        return productIdentifier;
    }
    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }
    public Integer getQuantity() {
        return quantity;
    }
    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
    public BigDecimal getUnitPrice() {
        return unitPrice;
    }
    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }
    public Integer getShiftType() {
        return shiftType;
    }
    public void setShiftType(Integer shiftType) {
        this.shiftType = shiftType;
    }
    public Long getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns a primitive int, so a caller passing a null Integer to setOfferingId fails with a
     * NullPointerException during unboxing rather than storing null.
     */
    public int getOfferingId() {
        return offeringId;
    }
    public void setOfferingId(int offeringId) {
        this.offeringId = offeringId;
    }

    /**
     * Stored as an Integer here, while Offering keeps its IsMerchandise flag as a Boolean; the
     * constructor starts it at 0.
     */
    public Integer getIsMerchandise() {
        return isMerchandise;
    }
    public void setIsMerchandise(Integer isMerchandise){
        this.isMerchandise = isMerchandise;
    }
    private Integer productLineItemId;

    private Integer transactionId;
    private String productIdentifier;
    private Integer quantity;
    private BigDecimal unitPrice;
    private Integer shiftType;

    private Integer isMerchandise;

    private Long timestamp;

    /**
     * Primitive, unlike the other fields, so it can never be null and defaults to 0 even before
     * the constructor runs.
     */
    private int offeringId;

    public ProductLineItem() {
        this.productLineItemId = Integer.valueOf(0);

        this.transactionId = Integer.valueOf(0);
        this.productIdentifier = null;
        this.quantity = Integer.valueOf(0);
        // BigDecimal.valueOf(0.0) gives 0.0 with scale 1; compare it to zero with compareTo, since
        // equals with BigDecimal.ZERO is false.
        this.unitPrice = BigDecimal.valueOf(0.0);
        this.shiftType = Integer.valueOf(0);

        this.timestamp = Long.valueOf(0);

        this.isMerchandise = Integer.valueOf(0);

        this.offeringId = 0;
    }

    @Override
    public String toString() {
        return "ProductLineItem [productLineItemId=" + this.productLineItemId + ", transactionId="
                + this.transactionId + ", productIdentifier=" + this.productIdentifier + ", quantity="
                + this.quantity + ", unitPrice=" + this.unitPrice + ", shiftType=" + shiftType
                + ", timestamp=" + timestamp+", isMerchandise="+isMerchandise+", offeringId="+offeringId+"]";
    }


}

package com.zentalio.pos.core.data.model;

/**
 * One product of a refundable transaction, sent to the page inside Refund. The fields are
 * primitives, so each is 0 until set.
 */
public class RefundableProduct {
    private int offeringID;
    private int unitPrice;
    private int quantity;

    public int getOfferingID(){
        return offeringID;
    }
    public void setOfferingID(int offeringID){
        this.offeringID = offeringID;
    }
    public int getUnitPrice(){
        return unitPrice;
    }
    public void setUnitPrice(int unitPrice){
        this.unitPrice = unitPrice;
    }
    public int getQuantity(){
        return quantity;
    }
    public void setQuantity(int quantity){
        this.quantity = quantity;
    }

    @Override
    public String toString() {
        return "RefundableProduct [offeringID=" + this.offeringID + ", unitPrice=" + unitPrice
                + ", quantity=" + quantity + "]";
    }
}

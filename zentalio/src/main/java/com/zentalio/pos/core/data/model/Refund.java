/*
 * Holds a refund request keyed by a transaction id, a front-end transaction id and a timestamp,
 * plus a list of RefundableProduct entries set afterwards.
 */
package com.zentalio.pos.core.data.model;

import java.util.List;

public class Refund {
    private int transaction_id;
    private long frontEndTransID;
    private long timestamp;
    /**
     * Not assigned by the constructor, so getRefundableProducts returns null and toString prints
     * refundable_products=null until setRefundableProducts runs.
     */
    private List<RefundableProduct> refundable_products;

    /**
     * The transactionTimestamp argument is stored in timestamp; all three constructor values are
     * primitives, so none can be null.
     */
    public Refund(int transaction_id,long frontEndTransID, long transactionTimestamp){
        this.transaction_id = transaction_id;
        this.timestamp = transactionTimestamp;
        this.frontEndTransID = frontEndTransID;
    }
    public int getTransID(){
       return transaction_id;
    }
    public void setTransID(int trans_id){
        this.transaction_id = trans_id;
    }

    public long getFrontEndTransID(){
        return frontEndTransID;
    }
    public void setFrontEndTransID(long frontEndTransID){this.frontEndTransID = frontEndTransID;}
    public long getTimestamp(){
        return timestamp;
    }
    public void setTimestamp(long time){
        this.timestamp = time;
    }
    public List<RefundableProduct> getRefundableProducts(){
        return refundable_products;
    }
    public void setRefundableProducts(List<RefundableProduct> products){
        this.refundable_products = products;
    }

    @Override
    public String toString() {
        return "Refund [transaction_id=" + this.transaction_id + ", frontEndTransID=" + frontEndTransID
                + ", timestamp=" + timestamp + ", refundable_products="
                + this.refundable_products + "]";
    }
}

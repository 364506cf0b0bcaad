/*
 * Jackson-mapped pair of strings for one payment option: the JSON keys PaymentMethod and
 * DisplayName bind to the private fields through their annotations, and both stay null until set.
 */
package com.zentalio.pos.core.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FormOfPayment {
    @JsonProperty("PaymentMethod")
    private String paymentMethod;

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String value) {
        this.paymentMethod = value;
    }


    @JsonProperty("DisplayName")
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
